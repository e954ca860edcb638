/*
 * Scroll listener for a RecyclerView that asks for the next page when the last item is in view.
 * onScrolled records the last visible adapter position for the attached layout manager. Each
 * scroll state change then compares that position with the item count and calls onLoadMore once
 * per page. The loading flag gates requests: a request sets it, and it clears only when the item
 * count grows past previousTotalItemCount or when setLoadingState resets it.
 */
package com.quarevex.common.interf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreRecyclerScrollListener extends RecyclerView.OnScrollListener {
	int visibleItemCount;
	int totalItemCount;
	int firstVisibleItem;
	/**
	 * Set by onScrolled and read by onScrollStateChanged. It stays 0 until the first onScrolled
	 * call.
	 */
	private int lastVisiblePosition;
	/**
	 * One slot per span for the staggered grid. It is allocated on first use with the span count
	 * and then reused.
	 */
	private int[] lastPositions;

	public enum LAYOUT_MANAGER_TYPE {
		LINEAR, GRID, STAGGERED_GRID
	}

	/**
	 * Worked out from the layout manager on the first onScrolled and kept for later calls.
	 */
	protected LAYOUT_MANAGER_TYPE layoutManagerType;

	private final String TAG = getClass().getSimpleName();
	private int scrollState = 0;
	/**
	 * The item count recorded when the last page finished loading. loading clears only when the
	 * count rises above it.
	 */
	private int previousTotalItemCount = 0;
	private boolean loading = false;
	private int startingPageIndex = 1;
	/**
	 * Starts at 1, so the first onLoadMore receives 2.
	 */
	private int currentPage = 1;

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		super.onScrolled(view, dx, dy);

		RecyclerView.LayoutManager lm = view.getLayoutManager();

		if (layoutManagerType == null) {
			if (lm instanceof LinearLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
			} else if (lm instanceof GridLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
			} else if (lm instanceof StaggeredGridLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
			} else {
				// Any other layout manager makes the first onScrolled throw.
				throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutManagerType) {
		case LINEAR:
			lastVisiblePosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
			break;
		case GRID:
			lastVisiblePosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
			break;
		case STAGGERED_GRID:
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
			if (lastPositions == null) {
				lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			}
			staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
			// With spans at positions 7, 9 and 8, the last visible position is 9.
			lastVisiblePosition = findMax(lastPositions);
			break;
		}

		// These counts are stored here but not read.
		visibleItemCount = view.getChildCount(); // 所有可视的Item数
		totalItemCount = lm.getItemCount(); // 数据的所有Item总数
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);

		this.scrollState = scrollState;

		RecyclerView.LayoutManager lm = view.getLayoutManager();
		int childCount = lm.getChildCount();
		int itemCount = lm.getItemCount();

		// If it’s still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the
		// total item count.
		if (loading && (itemCount > previousTotalItemCount)) {
			loading = false;
			previousTotalItemCount = itemCount;
		}
		// If it isn’t currently loading and the last item is visible, we
		// execute onLoadMore to fetch the next page.
		if (!loading && childCount > 0 && lastVisiblePosition >= itemCount - 1) {
			currentPage++;
			onLoadMore(currentPage);
			loading = true;
		}
	}

	public abstract void onLoadMore(int page);

	/**
	 * Overwrites both gate values. Passing false for loading lets the next state change request
	 * again, and a lower total lets a refreshed list count as grown.
	 */
	public void setLoadingState(int previousTotalItemCount, boolean loading) {
		this.previousTotalItemCount = previousTotalItemCount;
		this.loading = loading;
	}

	/**
	 * Expects a non-empty array; its length comes from the span count.
	 */
	private int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}
}
