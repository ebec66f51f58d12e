package com.syrenix.bizcard;

/**
 * One scan in the history, a row of tbText. The constructor takes add before type.
 */
public class ModelText {
    private final int id;
    private final String textadd, texttype, texttitle, textfull;

    /**
     * All four are strings, so swapping textadd and texttype still compiles and only shows up as
     * the wrong text.
     */
    public ModelText(int id, String textadd, String texttype, String texttitle, String textfull) {
        this.id = id;
        this.textadd = textadd;
        this.texttype = texttype;
        this.texttitle = texttitle;
        this.textfull = textfull;
    }

    public int getId() {
        return id;
    }

    public String gettexttype() {
        return texttype;
    }

    public String gettextadd() {
        return textadd;
    }

    public String gettexttitle() {
        return texttitle;
    }

    public String gettextfull() {
        return textfull;
    }
}
