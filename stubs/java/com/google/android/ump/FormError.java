// Stand-in for the consent SDK (not served here): the update always succeeds and no form is required.
package com.google.android.ump;

public class FormError {
    public String getMessage() {
        // A fixed text here, whereas the real message describes the error.
        return "no form";
    }
}
