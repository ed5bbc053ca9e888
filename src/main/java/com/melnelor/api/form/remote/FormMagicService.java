/*
 * Declares one operation that writes the export of the given forms to a caller-supplied stream.
 */
package com.melnelor.api.form.remote;

import java.io.OutputStream;

public interface FormMagicService {

    void exportForm(String[] formIds, OutputStream outputStream);

}
