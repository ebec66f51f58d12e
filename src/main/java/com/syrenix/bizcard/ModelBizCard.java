/*
 * Immutable holder for one business card: every field is final and set only by the constructor,
 * and each getter returns its value unchanged.
 */
package com.syrenix.bizcard;

/**
 * One saved business card, a row of tbBizCard.
 */
public class ModelBizCard {
    private final int id;
    private final String cardname, cardconame, carddesigation, cardtel, cardemail, cardadd, cardurl;

    /**
     * Seven of the eight arguments are Strings, so a call that passes them out of order still
     * compiles and stores a value under the wrong field; callers must keep the order cardname,
     * cardconame, carddesigation, cardtel, cardemail, cardadd, cardurl.
     */
    public ModelBizCard(int id, String cardname, String cardconame, String carddesigation,
                        String cardtel, String cardemail, String cardadd, String cardurl) {
        this.id = id;
        this.cardname = cardname;
        this.cardconame = cardconame;
        this.carddesigation = carddesigation;
        this.cardtel = cardtel;
        this.cardemail = cardemail;
        this.cardadd = cardadd;
        this.cardurl = cardurl;
    }

    public int getId() {
        return id;
    }

    public String getcardname() {
        return cardname;
    }

    public String getcardconame() {
        return cardconame;
    }

    public String getcarddesigation() {
        return carddesigation;
    }

    public String getcardtel() {
        return cardtel;
    }

    public String getcardemail() {
        return cardemail;
    }

    public String getcardadd() {
        return cardadd;
    }

    public String getcardurl() {
        return cardurl;
    }
}
