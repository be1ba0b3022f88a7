/*
 * Contract for loading a form by code and version from a processing context, and for updating a
 * stored form.
 */
package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.model.Form;

public interface FormMetaService {

    public Form getFormByCodeAndVersion(ProcessorContext processorContext, String formCode, int version);

    public void updateForm(Form form);
}
