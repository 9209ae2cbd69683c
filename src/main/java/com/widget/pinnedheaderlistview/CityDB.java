package com.widget.pinnedheaderlistview;

/**
 * 城市数据: 城市列表由商城服务器提供 (GetAllCityOperation), 并缓存在 ACache "CitysData" 中
 */
public class CityDB {
}
