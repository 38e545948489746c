package SelneVel;

import java.util.ArrayList;

/**
 * 提供AWS的WebIdentityToken临时身份凭证（AccessKey等）
 */
public class WebIdentityCredentials extends CredentialProvider {
    /**
     * Gets temporary credentials by sending AssumeRoleWithWebIdentity. The token, role ARN and
     * session name come from settings, with environment variables as fallback, and the duration
     * comes from settings.
     */
    @Override
    public void populateCredentials(RequestContext request, Settings settings)
        throws CodeException{

        setAction("AssumeRoleWithWebIdentity");

        String webIdentityToken = settings.get("AWSWebIdentityToken");
        String roleArn = settings.get("RoleARN");

        // An empty token setting means the token is read from the file named by
        // AWS_WEB_IDENTITY_TOKEN_FILE, after a disk permission check. A setting that looks like a
        // file path is replaced by that file's text. Otherwise the setting is the token itself.
        if (Utils.isNullOrEmpty(webIdentityToken)) {

            request.getLogger().log(1,LogTags.CREDENTIALS,"Attempting to read the AWS_WEB_IDENTITY_TOKEN_FILE environment variable.");
            String tokenFile = Environment.getVariable("AWS_WEB_IDENTITY_TOKEN_FILE", null, request.getLogger());

            if (Utils.isNullOrEmpty(tokenFile)){
                throw CredentialErrors.create("A value for {0} could not be found in the environment variables.", new Object[]{"AWS_WEB_IDENTITY_TOKEN_FILE"});
            }

            request.getLogger().log(1,LogTags.CREDENTIALS,"Attempting to read the file specified in the AWS_WEB_IDENTITY_TOKEN_FILE environment variable.");
            request.checkPermission("diskio", "STSAssumeRoleWithWebIdentity");
            webIdentityToken = Utils.readFileText(tokenFile);
        }
        else if (Utils.isFilePath(webIdentityToken)) {
            webIdentityToken = Utils.readFileText(webIdentityToken);
        }

        if (Utils.isNullOrEmpty(roleArn))
        {
            request.getLogger().log(1,LogTags.CREDENTIALS,"Attempting to read the AWS_ROLE_ARN environment variable.");
            roleArn = Environment.getVariable("AWS_ROLE_ARN", null, request.getLogger());

            // A missing role ARN is only logged, and the request still goes out with a null value.
            if (Utils.isNullOrEmpty(roleArn)) {
                request.log(3,LogTags.GENERAL, Utils.format("A value for {0} could not be found in the environment variables.","AWS_ROLE_ARN"));
            }
        }

        request.getLogger().log(1,LogTags.CREDENTIALS,"Attempting to read the AWS_ROLE_SESSION_NAME_ENV_VAR environment variable.");
        String roleSessionName = Environment.getVariable("AWS_ROLE_SESSION_NAME_ENV_VAR", null, request.getLogger());
        // An unset or empty session-name variable falls back to the default session name.
        roleSessionName = Utils.defaultIfEmpty(roleSessionName, defaultSessionName(settings));
        configureRequest(request,settings);
        String duration = settings.get("Duration");
        // Duration defaults to 3600 seconds when the setting is empty.
        duration = Utils.defaultIfEmpty(duration, "3600");

        // The request parameters form a flat list of alternating names and values.
        ArrayList<String> parameters = new ArrayList<String>();
        parameters.add("Action");
        parameters.add("AssumeRoleWithWebIdentity");
        parameters.add("DurationSeconds");
        parameters.add(duration);
        parameters.add("RoleArn");
        parameters.add(roleArn);
        parameters.add("RoleSessionName");
        parameters.add(roleSessionName);
        parameters.add("Version");
        parameters.add("2011-06-15");
        parameters.add("WebIdentityToken");
        parameters.add(webIdentityToken);

        request.getLogger().log(1,LogTags.CREDENTIALS,"Calling AssumeRoleWithWebIdentity.");

        try {
            sendRequest(endpoint, "POST", null, parameters, true);
        } catch (CodeException err) {
            // The service's null-roleArn error is rethrown as the same missing-variable error used
            // for the token file. Any other error is rethrown unchanged.
            if (Utils.contains(Utils.getMessage(err),"Value null at 'roleArn' failed to satisfy constraint", true)) {
                throw CredentialErrors.create("A value for {0} could not be found in the environment variables.", new Object[]{"AWS_ROLE_ARN"});
            }
            throw err;
        }
    }
}
