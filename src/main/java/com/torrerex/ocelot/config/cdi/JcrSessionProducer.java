/*
 * Supplies one JCR Session per request. getSession logs into the repository bound at
 * java:/jcr/artifacts with a single shared credentials object, and the container calls destroy
 * when the request scope ends, so each session is logged out.
 */
package com.torrerex.ocelot.config.cdi;

import javax.annotation.Resource;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.inject.Disposes;
import javax.enterprise.inject.Produces;
import javax.jcr.Repository;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

public class JcrSessionProducer {
    @Resource(mappedName = JCRConstant.JAVA_JCR_ARTIFACTS)
    private Repository defaultRepository;

    private static final SimpleCredentials CREDENTIALS = new SimpleCredentials(JCRConstant.JCR_REPOSITORY_USER,
            JCRConstant.JCR_REPOSITORY_PWD.toCharArray());

    @Produces
    @RequestScoped
    public Session getSession() throws Exception {
        return defaultRepository.login(CREDENTIALS);
    }

    public void destroy(@Disposes Session session) {
        session.logout();
    }
}
