package org.miririo.activity.util;

/**
 * 功能描述 类型节点
 *
 * 类型名称:FieldType
 */
public enum FieldType {

	/**
	 * 未定义类型，暂定为字符串
	 */
    NotDefined,
    /**
     * 长字符串
     */
    PseudoPrimitive,
    /**
     * 其他类
     */
    Composite,
    /**
     * 列表，Set,Hash等暂定为list
     */
    Collection
}
