package com.galnotia.enity;

/**
 * 福利(返现)列表的一项；FuliActivity只声明列表，不读取字段
 */
public class Fuli {
}
