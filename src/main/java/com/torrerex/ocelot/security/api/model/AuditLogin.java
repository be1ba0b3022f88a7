/*
 * Model class with no fields or behavior yet.
 */
package com.torrerex.ocelot.security.api.model;

public class AuditLogin {

}
