package com.gizwits.scanlibrary.zxing.view;

/**
 * Told once, on the first 2D draw, where the scan window sits on screen. The library's caller
 * hands it in through ViewfinderView.setFinderViewInitListener.
 */
public interface FinderViewInitListener {
	void initComplete(int left, int right, int top, int bottom);
}
