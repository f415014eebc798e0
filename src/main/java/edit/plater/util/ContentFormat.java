package edit.plater.util;

@SuppressWarnings("serial")
public class ContentFormat {

  static public int[] cat_id; 


    /**
     * Keeps the first half of the text (length/2, rounded down) and appends ".....": "abcdefg"
     * becomes "abc.....", and an empty string becomes just ".....".
     */
    static public String shortString(String s) {
    	StringBuilder sb = new StringBuilder(s);
    	return sb.substring(0, sb.length()/2).concat(".....").toString();
    }
    
    static public String removeSpecialHtmlTag(String s) {
    	
    	// Only exact, attribute-free blockquote tags match, and they are removed everywhere in the
    	// text.
    	String clean = s.replace("<blockquote>","").replaceAll("</blockquote>", "");
		    	
    	StringBuilder sb = new StringBuilder(clean);
    	
		return removerTags(sb.toString());
    }
    
    static public String removerTags(String str )
    {
    String resultString = str.replaceAll("\\<img(\\s/?[^\\>]+)\\>", "");
    // \\s+ matching all spaces and replacing them with " "
    resultString = resultString.replaceAll("\\s+", " ");
    // Trimming the extra spaces from both ends of the string 
    resultString = resultString.trim();
    return resultString;
    
    }
    static public String removerAllTags(String str )
    {
    // Only this literal entity text is removed; other entities stay as they are.
    String resultString = str.replaceAll("&#8211;", "");
    // Trimming the extra spaces from both ends of the string 
    resultString = resultString.trim();
    return resultString;
    
    }
    
   
   
}
