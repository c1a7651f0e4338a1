/*
 * Wraps a single PMInfo value under the name pm25, null until set.
 */
package com.norlatra.stopguide.entity;

public class PMEntivity{
    private PMInfo pm25;

    public PMInfo getPm25() {
        return pm25;
    }

    public void setPm25(PMInfo pm25) {
        this.pm25 = pm25;
    }
}
