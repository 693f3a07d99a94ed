package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * Payload of TrackerMemberActivityResponse, which no screen reads.
 */
public class TrackerMemberActivity implements Serializable {
}
