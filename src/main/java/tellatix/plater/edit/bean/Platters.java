/*
 * Plain data holder for one entry of a platter listing, kept entirely as strings: ids, colours,
 * flags, a featured item, another item and view-all text. Every field is public and also has a
 * plain getter and setter with no checks or conversion. Callers can therefore read or write a
 * field directly or through its accessor with the same effect. Unset fields stay null.
 */
package tellatix.plater.edit.bean;

public class Platters {
	
		/**
		 * View_all and ViewAllDate start with capitals, so their setters assign without this
		 * because the parameter names differ in case.
		 */
		public String View_all; 
		public String title ;
	    /**
	     * isLike, like read below, is a string rather than a boolean, so any parsing or comparison
	     * is left to the code that reads it.
	     */
	    public String heading_color, isLike, c_type, storie_id, other_menu_item, ViewAllDate;
	    /**
	     * The featured_ fields describe one highlighted item: title, image, url and source;
	     * viewall_text sits with them but is separate.
	     */
	    public String featured_title, featured_image, featured_url, featured_source, viewall_text;
	    /**
	     * The other_ fields repeat the title, image, url and source set for a second item, and
	     * c_id and platter_id are further ids alongside p_id and storie_id.
	     */
	    public String other_image, other_url, other_source, other_title, c_id, platter_id;
	    public String p_id,read, menu_devider,tab_color,app_icon;
	    public String share_url;
	    
	public String getViewall_text() {
		return viewall_text;
	}
	public void setViewall_text(String viewall_text) {
		this.viewall_text = viewall_text;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getIsLike() {
		return isLike;
	}
	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}
	public String getC_type() {
		return c_type;
	}
	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
	public String getStorie_id() {
		return storie_id;
	}
	public void setStorie_id(String storie_id) {
		this.storie_id = storie_id;
	}
	public String getOther_menu_item() {
		return other_menu_item;
	}
	public void setOther_menu_item(String other_menu_item) {
		this.other_menu_item = other_menu_item;
	}
	public String getViewAllDate() {
		return ViewAllDate;
	}
	public void setViewAllDate(String viewAllDate) {
		// Writes the field directly; the parameter viewAllDate differs from the field ViewAllDate
		// only by its first letter.
		ViewAllDate = viewAllDate;
	}
	public String getPlatter_id() {
		return platter_id;
	}
	public void setPlatter_id(String platter_id) {
		this.platter_id = platter_id;
	}
	public String getView_all() {
		return View_all;
	}
	public void setView_all(String view_all) {
		// Same pattern as setViewAllDate: view_all and View_all differ only in case, so no this is
		// needed.
		View_all = view_all;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getRead() {
		return read;
	}
	public void setRead(String read) {
		this.read = read;
	}
	public String getMenu_devider() {
		return menu_devider;
	}
	public void setMenu_devider(String menu_devider) {
		this.menu_devider = menu_devider;
	}
	public String getTab_color() {
		return tab_color;
	}
	public void setTab_color(String tab_color) {
		this.tab_color = tab_color;
	}
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getHeading_color() {
		return heading_color;
	}
	public void setHeading_color(String heading_color) {
		this.heading_color = heading_color;
	}
	public String getApp_icon() {
		return app_icon;
	}
	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
	public String getFeatured_title() {
		return featured_title;
	}
	public void setFeatured_title(String featured_title) {
		this.featured_title = featured_title;
	}
	public String getFeatured_image() {
		return featured_image;
	}
	public void setFeatured_image(String featured_image) {
		this.featured_image = featured_image;
	}
	public String getFeatured_url() {
		return featured_url;
	}
	public void setFeatured_url(String featured_url) {
		this.featured_url = featured_url;
	}
	public String getFeatured_source() {
		return featured_source;
	}
	public void setFeatured_source(String featured_source) {
		this.featured_source = featured_source;
	}
	public String getOther_title() {
		return other_title;
	}
	public void setOther_title(String other_title) {
		this.other_title = other_title;
	}
	public String getOther_image() {
		return other_image;
	}
	public void setOther_image(String other_image) {
		this.other_image = other_image;
	}
	public String getOther_url() {
		return other_url;
	}
	public void setOther_url(String other_url) {
		this.other_url = other_url;
	}
	public String getOther_source() {
		return other_source;
	}
	public void setOther_source(String other_source) {
		this.other_source = other_source;
	}
	
}
