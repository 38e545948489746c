package SelneVel;

final class Environment {
    /**
     * Returns the environment variable, or defaultValue when it is not set.
     */
    static String getVariable(String name, String defaultValue, RequestContext logger) {
        String value = System.getenv(name);
        logger.log(2, LogTags.GENERAL, "Environment variable " + name + (value == null ? " is not set." : " is set."));
        return value == null ? defaultValue : value;
    }
}
