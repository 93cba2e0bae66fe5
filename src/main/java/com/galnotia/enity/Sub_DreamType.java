package com.galnotia.enity;

/**
 * 梦想的类型；Cos_Dream只持有列表，不读取字段
 */
public class Sub_DreamType {
}
