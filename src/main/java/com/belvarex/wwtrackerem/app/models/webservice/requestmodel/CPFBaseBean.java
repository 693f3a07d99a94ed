/*
 * Holds a single CPF string, which its setter stores as given. There is no getter.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body that carries only a CPF (check-cpf, retrieve-password, retrieve-email).
 */
public class CPFBaseBean {

    private String cpf;

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
