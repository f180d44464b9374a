package com.qihoo.weibo.model;

/**
 * Common type of every parsed microblog result.
 */
public class BaseResult {
}
