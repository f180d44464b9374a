/*
 * Holds one name/value pair that UpdateRequest.addParam appends to request URLs, together with the
 * request it was added to.
 */
package com.qihoo.appstore.http;

class QueryParam
{
    public final Object name;
    public final Object value;
    final UpdateRequest owner;

    public QueryParam(UpdateRequest owner, Object name, Object value)
    {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }
}
