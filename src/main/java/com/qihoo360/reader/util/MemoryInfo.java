package com.qihoo360.reader.util;

public class MemoryInfo {

    /**
     * Gets the maximum memory of the current VM system.
     * @return Maximum memory of this VM system.
     */
    public static long getMaxMemory() {
        // The heap limit in bytes that the VM will try to use.
        return Runtime.getRuntime().maxMemory();
    }
}
