/*
 * Stores one option string and an int number; number reads as 0 when never set, and nothing keeps
 * it non-negative.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**投票选项
 */
public class OptionsBean implements Serializable {
    private int number;
    private String option;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
