/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo.appstore.http;

class Placeholder
{
}
