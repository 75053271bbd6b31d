/*
 * A read-only reply item holding a description, a key and a value, each exposed through a getter.
 */
package com.prilatro.game.biz.init.resp;

public class AgreementResult {

    String description;
    String key;
    String value;

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
