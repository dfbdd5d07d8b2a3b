/*
 * Maps customer types to the numbers 0 and 1 and back.
 */
package de.db.tnt.app.util;

public enum CustomerType {
	
	PRIVATE(0), BUSINESS(1);
			
	private final int number;       

	CustomerType(int number) {
        this.number = number;                  
	}         
     
	public final int getNumber() {                 
         return number;         
    }         

	public static CustomerType getCustomerTypeByNumber(int number) {
		// Anything other than 0 maps to BUSINESS, for example 1, 2 or -1, so an unknown number
		// never fails.
		return number == PRIVATE.number ? PRIVATE : BUSINESS;
	}
}
