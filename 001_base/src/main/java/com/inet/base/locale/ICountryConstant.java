/*
 * Holds two-letter uppercase country codes as named String constants, one per country or
 * territory, so that other code can refer to a code by name instead of spelling it out. The
 * interface declares no methods; its only members are these constants, which any class can read as
 * ICountryConstant.GERMANY or, by implementing the interface, as plain GERMANY.
 */
package com.inet.base.locale;

/**
 * Fields of an interface are implicitly public, static and final, so each entry here is a
 * compile-time constant. The Java compiler copies such values into the class files that use them,
 * so changing a code means recompiling every user, not just this file.
 */
public interface ICountryConstant {

    /**
     * Each value is exactly two uppercase ASCII letters; for example, ANDORRA is "AD".
     * String.equals is case sensitive, so input such as "ad" matches none of these until it is
     * upper-cased, whereas java.util.Locale.getCountry() already returns its country code in upper
     * case.
     */
    String ANDORRA = "AD";
    String UNITED_ARAB_EMIRATES = "AE";
    String AFGHANISTAN = "AF";
    String ANTIGUA_AND_BARBUDA = "AG";
    String ANGUILLA = "AI";
    String ALBANIA = "AL";
    String ARMENIA = "AM";
    String NETHERLANDS_ANTILLES = "AN";
    String ANGOLA = "AO";
    String ANTARCTICA = "AQ";
    String ARGENTINA = "AR";
    String AMERICAN_SAMOA = "AS";
    String AUSTRIA = "AT";
    String AUSTRALIA = "AU";
    String ARUBA = "AW";
    String AALAND_ISLANDS = "AX";
    String AZERBAIJAN = "AZ";
    String BOSNIA_AND_HERZEGOWINA = "BA";
    String BARBADOS = "BB";
    String BANGLADESH = "BD";
    String BELGIUM = "BE";
    String BURKINA_FASO = "BF";
    String BULGARIA = "BG";
    String BAHRAIN = "BH";
    String BURUNDI = "BI";
    String BENIN = "BJ";
    String BERMUDA = "BM";
    String BRUNEI_DARUSSALAM = "BN";
    String BOLIVIA = "BO";
    String BRAZIL = "BR";
    String BAHAMAS = "BS";
    String BHUTAN = "BT";
    String BOUVET_ISLAND = "BV";
    String BOTSWANA = "BW";
    String BELARUS = "BY";
    String BELIZE = "BZ";
    String CANADA = "CA";
    String COCOS_ISLANDS = "CC";
    String CONGO_DEMOCRATIC = "CD";
    String CENTRAL_AFRICAN_REPUBLIC = "CF";
    String CONGO = "CG";
    String SWITZERLAND = "CH";
    String CHINA = "CN";
    /**
     * Entries run roughly in order of their code, but not strictly: "CN" for CHINA comes before
     * "CI" for COTE here, so look an entry up by its value rather than by its position.
     */
    String COTE = "CI";
    String COOK_ISLANDS = "CK";
    String CHILE = "CL";
    String CAMEROON = "CM";
    String COLOMBIA = "CO";
    String COSTA_RICA = "CR";
    String SERBIA_AND_MONTENEGRO = "CS";
    String CUBA = "CU";
    String CAPE_VERDE = "CV";
    String CHRISTMAS_ISLAND = "CX";
    String CYPRUS = "CY";
    String CZECH = "CZ";
    /**
     * A value need not start with the first letter of its name: GERMANY is "DE", so a code cannot
     * be derived from a constant name, and each code must be read from its own entry.
     */
    String GERMANY = "DE";
    String DJIBOUTI = "DJ";
    String DENMARK = "DK";
    String DOMINICA = "DM";
    String DOMINICAN_REPUBLIC = "DO";
    String ALGERIA = "DZ";
    String ECUADOR = "EC";
    String ESTONIA = "EE";
    String EGYPT = "EG";
    String WESTERN_SAHARA = "EH";
    String ERITREA = "ER";
    String SPAIN = "ES";
    String ETHIOPIA = "ET";
    String FINLAND = "FI";
    String FIJI = "FJ";
    String FALKLAND_ISLANDS = "FK";
    String MICRONESIA = "FM";
    String FAROE_ISLANDS = "FO";
    String FRANCE = "FR";
    String GABON = "GA";
    String GRENADA = "GD";
    String GEORGIA = "GE";
    String FRENCH_GUIANA = "GF";
    String GHANA = "GH";
    String GIBRALTAR = "GI";
    String GREENLAND = "GL";
    String GAMBIA = "GM";
    String GUINEA = "GN";
    String GUADELOUPE = "GP";
    String EQUATORIAL_GUINEA = "GQ";
    String GREECE = "GR";
    String SOUTH_GEORGIA_AND_THE_SOUTH_SANDWICH_ISLANDS = "GS";
    String GUATEMALA = "GT";
    String GUAM = "GU";
    String GUINEA_BISSAU = "GW";
    String GUYANA = "GY";
    String HONG_KONG = "HK";
    String HEARD_AND_MC_DONALD_ISLANDS = "HM";
    String HONDURAS = "HN";
    String CROATIA = "HR";
    String HAITI = "HT";
    String HUNGARY = "HU";
    String INDONESIA = "ID";
    String IRELAND = "IE";
    String ISRAEL = "IL";
    String INDIA = "IN";
    String BRITISH_INDIAN_OCEAN_TERRITORY = "IO";
    String IRAQ = "IQ";
    String IRAN = "IR";
    String ICELAND = "IS";
    String ITALY = "IT";
    String JAMAICA = "JM";
    String JORDAN = "JO";
    String JAPAN = "JP";
    String KENYA = "KE";
    String KYRGYZSTAN = "KG";
    String CAMBODIA = "KH";
    String KIRIBATI = "KI";
    String COMOROS = "KM";
    String SAINT_KITTS = "KN";
    String KOREA_DEMOCRATIC = "KP";
    String KOREA = "KR";
    String KUWAIT = "KW";
    String CAYMAN_ISLANDS = "KY";
    String KAZAKHSTAN = "KZ";
    String LAO = "LA";
    String LEBANON = "LB";
    String SAINT_LUCIA = "LC";
    String LIECHTENSTEIN = "LI";
    String SRI_LANKA = "LK";
    String LIBERIA = "LR";
    String LESOTHO = "LS";
    String LITHUANIA = "LT";
    String LUXEMBOURG = "LU";
    String LATVIA = "LV";
    String LIBYAN = "LY";
    String MOROCCO = "MA";
    String MONACO = "MC";
    String MOLDOVA = "MD";
    String MADAGASCAR = "MG";
    String MARSHALL_ISLANDS = "MH";
    String MACEDONIA = "MK";
    String MALI = "ML";
    String MYANMAR = "MM";
    String MONGOLIA = "MN";
    String MACAU = "MO";
    String NORTHERN_MARIANA_ISLANDS = "MP";
    String MARTINIQUE = "MQ";
    String MAURITANIA = "MR";
    String MONTSERRAT = "MS";
    String MALTA = "MT";
    String MAURITIUS = "MU";
    String MALDIVES = "MV";
    String MALAWI = "MW";
    String MEXICO = "MX";
    String MALAYSIA = "MY";
    String MOZAMBIQUE = "MZ";
    String NAMIBIA = "NA";
    String NEW_CALEDONIA = "NC";
    String NIGER = "NE";
    String NORFOLK_ISLAND = "NF";
    String NIGERIA = "NG";
    String NICARAGUA = "NI";
    String NETHERLANDS = "NL";
    String NORWAY = "NO";
    String NEPAL = "NP";
    String NAURU = "NR";
    String NIUE = "NU";
    String NEW_ZEALAND = "NZ";
    String OMAN = "OM";
    String PANAMA = "PA";
    String PERU = "PE";
    String FRENCH_POLYNESIA = "PF";
    String PAPUA_NEW_GUINEA = "PG";
    String PHILIPPINES = "PH";
    String PAKISTAN = "PK";
    String POLAND = "PL";
    String SAINT_PIERRE = "PM";
    String PITCAIRN = "PN";
    String PUERTO_RICO = "PR";
    String PALESTINIAN_TERRITORY = "PS";
    String PORTUGAL = "PT";
    String PALAU = "PW";
    String PARAGUAY = "PY";
    String QATAR = "QA";
    String REUNION = "RE";
    String ROMANIA = "RO";
    /**
     * Only the value exists at run time; the constant name lives only in source, so code that
     * receives "RU" cannot get back the name RUSSIAN without a lookup table of its own.
     */
    String RUSSIAN = "RU";
    String RWANDA = "RW";
    String SAUDI_ARABIA = "SA";
    String SOLOMON_ISLANDS = "SB";
    String SEYCHELLES = "SC";
    String SUDAN = "SD";
    String SWEDEN = "SE";
    String SINGAPORE = "SG";
    String SAINT_HELENA = "SH";
    String SLOVENIA = "SI";
    String SVALBARD_AND_JAN_MAYEN_ISLANDS = "SJ";
    String SLOVAKIA = "SK";
    String SIERRA_LEONE = "SL";
    String SAN_MARINO = "SM";
    String SENEGAL = "SN";
    String SOMALIA = "SO";
    String SURINAME = "SR";
    String SAO_TOME_AND_PRINCIPE = "ST";
    String EL_SALVADOR = "SV";
    String SYRIAN_ARAB = "SY";
    String SWAZILAND = "SZ";
    String TURKS_AND_CAICOS_ISLANDS = "TC";
    String CHAD = "TD";
    String FRENCH_SOUTHERN_TERRITORIES = "TF";
    String TOGO = "TG";
    String THAILAND = "TH";
    String TAJIKISTAN = "TJ";
    String TIMOR_LESTE = "TL";
    String TURKMENISTAN = "TM";
    String TUNISIA = "TN";
    String TONGA = "TO";
    /**
     * TAIWAN with "TW" sits ahead of TURKEY with "TR", another place where the listing departs
     * from code order.
     */
    String TAIWAN = "TW";
    String TURKEY = "TR";
    String TRINIDAD_AND_TOBAGO = "TT";
    String TUVALU = "TV";
    String TANZANIA = "TZ";
    /**
     * UKRAINE "UA" comes before TOKELAU "TK", and UNITED_KINGDOM is listed among the U names
     * although its value is "GB". A search for "GB" near GREECE finds nothing.
     */
    String UKRAINE = "UA";
    String TOKELAU = "TK";
    String UGANDA = "UG";
    String UNITED_KINGDOM = "GB";
    String UNITED_STATES_MINOR_OUTLYING_ISLANDS = "UM";
    String UNITED_STATES = "US";
    String WALLIS_AND_FUTUNA_ISLANDS = "WF";
    String URUGUAY = "UY";
    String UZBEKISTAN = "UZ";
    String VATICAN_CITY_STATE = "VA";
    String SAINT_VINCENT = "VC";
    String VENEZUELA = "VE";
    String VIRGIN_ISLANDS_BRITISH = "VG";
    String VIRGIN_ISLANDS = "VI";
    String VIETNAM = "VN";
    String VANUATU = "VU";
    String SAMOA = "WS";
    String YEMEN = "YE";
    String MAYOTTE = "YT";
    String SOUTH_AFRICA = "ZA";
    String ZAMBIA = "ZM";
    /**
     * Adding a code means adding a field with a new name. Because these are interface constants, a
     * class that implements this interface and declares a field of the same name hides the
     * inherited one. A class implementing two interfaces that share a field name gets a compile
     * error on unqualified use of that name.
     */
    String ZIMBABWE = "ZW";
}
