package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply of POST /check-activation-code; only its status is read.
 */
public class CheckActivationCode extends BaseBean {
}
