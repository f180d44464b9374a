package com.qihoo.ilike.core;

/**
 * What is liked: an image, or a whole page.
 */
public enum LikeType {
	Image, Page
}
