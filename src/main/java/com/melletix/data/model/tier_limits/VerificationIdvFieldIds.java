/*
 * Holds the string keys for the fields of a verification record, covering name, birth date,
 * address parts, document details, employment and income source.
 */
package com.melletix.data.model.tier_limits;

class VerificationIdvFieldIds {
    /**
     * The constants are package-private, so only code in this package can refer to them.
     */
    static final String COLUMN_ID = "_id";
    static final String COLUMN_FIRST_NAME = "first_name";
    static final String COLUMN_LAST_NAME = "last_name";
    static final String COLUMN_BIRTH_DATE = "birth_date";
    static final String COLUMN_DOCUMENT_COUNTRY = "document_country";
    static final String COLUMN_ADDRESS = "address";
    static final String COLUMN_ADDRESS_CITY = "address_city";
    static final String COLUMN_ADDRESS_ZIP_CODE = "address_zip_code";
    static final String COLUMN_ADDRESS_COUNTRY = "address_country";
    static final String COLUMN_DOCUMENT_TYPE = "document_type";
    /**
     * This key names an id value, unlike the plain text keys around it.
     */
    static final String COLUMN_EMPLOYMENT = "employment_id";
    static final String COLUMN_SOURCE_OF_INCOME = "source_of_income";
}
