package com.qihoo360.reader.model;

import java.util.ArrayList;
import java.util.List;

public class CloudState {
    public List errors;
    public String message;
    public int code;
    public int state;

    public List getErrors() {
        if (this.errors == null) {
            return new ArrayList();
        }
        return this.errors;
    }

    /**
     * Errors count only in state 1; other states report none even when the list is not empty.
     */
    public boolean hasErrors() {
        boolean z = false;
        if (this.state != 1) {
            return z;
        }
        if (getErrors().size() != 0) {
            z  = true;
        }
        return z;
    }

    /**
     * Complete means state 2, or state 1 with an empty error list.
     */
    public boolean isComplete() {
        boolean z = true;
        if (this.state != 2 && (this.state != 1 || getErrors().size() != 0)) {
            z = false;
        }
        return z;
    }
}
