/*
 * Write-only request object: cpf and activationCode are filled by setters and have no getters.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /check-activation-code.
 */
public class ActivationCodeBean {

    private String cpf;

    private String activationCode;

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
