package de.db.tnt.app.transferobjects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * This class represents a public traffic ticket.
 */
public class SPTicket implements Serializable {

    /**
     * No equals or hashCode is declared, so tickets compare by identity.
     */
    private static final long serialVersionUID = -7441780490021957364L;
    private String tariffRegion;
    /**
     * Held as an int and starts at 0.
     */
    private int price;
    private Date validityDate;
    private String name;
    /**
     * Sub-tickets have the same type, so tickets can nest to any depth. The list may be null.
     */
    private List<SPTicket> tickets;

    /**
     * Gets the tariff region for this ticket.
     * 
     * @return the tariff region
     */
    public String getTariffRegion() {
        return tariffRegion;
    }

    /**
     * Sets the tariff region of this ticket.
     * 
     * @param tariffRegion
     *            the tariff region
     */
    public void setTariffRegion(final String tariffRegion) {
        this.tariffRegion = tariffRegion;
    }

    /**
     * Gets the price of the public traffic ticket.
     * 
     * @return the price
     */
    public int getPrice() {
        return price;
    }

    /**
     * Sets the price of the public traffic ticket.
     * 
     * @param price
     *            the price
     */
    public void setPrice(final int price) {
        this.price = price;
    }

    /**
     * Gets the validity date.
     * 
     * @return the validity date
     */
    public Date getValidityDate() {
        return validityDate;
    }

    /**
     * Sets the validity date.
     * 
     * @param validityDate
     *            the validity date
     */
    public void setValidityDate(final Date validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * Gets the name of the ticket.
     * 
     * @return the name of the ticket
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the ticket.
     * 
     * @param name
     *            the name of the ticket
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets a reference to the inner sub-tickets a ticket consists of. May be <code>null</code>.
     * 
     * @return a list of inner tickets
     */
    public List<SPTicket> getTickets() {
        // Returns the stored list itself, so changes made through it affect this ticket.
        return tickets;
    }

    /**
     * Sets a reference to the inner sub-tickets a ticket consists of.
     * 
     * @param tickets
     *            a list of inner tickets
     */
    public void setTickets(final List<SPTicket> tickets) {
        this.tickets = tickets;
    }
}
