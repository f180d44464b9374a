/*
 * Names the operator SerialUtils.joinConditions places between conditions.
 */
package com.qihoo360.reader.util;

public enum LogicalOperator {
    
    And,
    Or;
}
