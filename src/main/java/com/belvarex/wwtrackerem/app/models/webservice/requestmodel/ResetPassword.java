package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of PUT /user/reset-password, which no screen calls; it carries no fields.
 */
public class ResetPassword {
}
