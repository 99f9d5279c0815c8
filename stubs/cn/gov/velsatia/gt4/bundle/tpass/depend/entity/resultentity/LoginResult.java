/*
 * Stand-in for the government identity (credible-auth) SDK's H5 login result
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.entity.resultentity.LoginResult, no public artifact).
 * The app only forwards it as JSON to its server; the stand-in never produces one (it calls no
 * identity service), so it carries no fields.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.resultentity;

public class LoginResult {
}
