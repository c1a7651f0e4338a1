/* Stand-in for the Baidu search SDK (served by no registry): a keyword search within a city. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String mCity;
	String mKeyword;
	int mPageCapacity = 10;
	int mPageNum;

	public PoiCitySearchOption city(String city) {
		mCity = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int capacity) {
		mPageCapacity = capacity;
		return this;
	}

	public PoiCitySearchOption pageNum(int num) {
		mPageNum = num;
		return this;
	}
}
