/*
 * Stand-in for the government identity (credible-auth) SDK's service addresses
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.enumeration.RequestUrl, no public artifact). The stand-in
 * calls no service, so each value only names the environment it stands for.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.enumeration;

public enum RequestUrl {
    HEBEI_TEST("hebei_test"),
    HEBEI_PRE("hebei_pre"),
    HEBEI_PRO("hebei_pro");

    private final String name;

    RequestUrl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
