package de.db.tnt.app.transferobjects.request;

/**
 * Request for Pin change
 * 
 */
public class SPPinChangeRequestType {

    /**
     * the email
     */
    private String email;

    /**
     * Get the email.
     * 
     * @return the email
     */
    public String getEmail() {

        return email;
    }

    /**
     * Set the email.
     * 
     * @param email the email to set
     */
    public void setEmail(String email) {

        // Stored as given, with no format check or trimming here.
        this.email = email;
    }
}
