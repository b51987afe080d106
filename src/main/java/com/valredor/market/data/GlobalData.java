/*
 * Plain holder for channel, country and display metrics, with no logic.
 */
package com.valredor.market.data;

public class GlobalData {
    public String channel;
    public String country;

    public int widthPixels;
    public int heightPixels;
    public float density;
}
