package tellatix.plater.edit.editpaltter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the list is scrolled near its end; it waits for the list to
 * grow, or for retry, before it calls again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	private static final int VISIBLE_THRESHOLD = 2;
	private final LinearLayoutManager mLinearLayoutManager;
	private int previousTotal = 0;
	private boolean loading = true;
	private int current_page = 1;

	public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
		this.mLinearLayoutManager = linearLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int totalItemCount = mLinearLayoutManager.getItemCount();
		int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		if (!loading && totalItemCount > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount - 1) {
			current_page++;
			onLoadMore(current_page);
			loading = true;
		}
	}

	/** After a page failed to load, lets the next scroll near the end ask for it again. */
	public void retry() {
		loading = false;
		current_page--;
	}

	public abstract void onLoadMore(int page);
}
