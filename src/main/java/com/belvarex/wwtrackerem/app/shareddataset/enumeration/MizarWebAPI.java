/*
 * Seven plain constants with no fields; ordinals follow declaration order.
 */
package com.belvarex.wwtrackerem.app.shareddataset.enumeration;

public enum MizarWebAPI {
    checkCPF,
    checkActivationCode,
    checkEmail,
    signUp,
    authenticate,
    retrievePassword,
    retrieveEmail
}
