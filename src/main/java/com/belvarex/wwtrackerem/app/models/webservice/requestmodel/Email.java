/*
 * Pairs an email with a CPF. Both are strings that stay null unless their setters run.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /check-email and /getBackEndMessage.
 */
public class Email {

    private String email;

    private String cpf;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
