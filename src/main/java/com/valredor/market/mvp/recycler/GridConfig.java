package com.valredor.market.mvp.recycler;

public class GridConfig {

	// 2 = grid layout, otherwise linear
	int layoutType = 1;
	int columnCount = 1;
	
	public GridConfig(){}
}
