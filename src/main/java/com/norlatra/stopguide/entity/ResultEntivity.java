/*
 * Wraps one WeatherDate under the field data, null until setData is called.
 */
package com.norlatra.stopguide.entity;

public class ResultEntivity{
    private WeatherDate data;

    public WeatherDate getData() {
        return data;
    }

    public void setData(WeatherDate data) {
        this.data = data;
    }
}
