/*
 * Adds an activation code to the CPF inherited from CPFBaseBean. The two values are set
 * independently of each other.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /bind-activation-code: a CPF and the activation code to bind to it.
 */
public class CPFActivation extends CPFBaseBean {

    private String activationCode;

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
