/*
 * Supplies the complete wording of a software license agreement as one string constant, with no
 * behaviour or state of its own. Other classes get the text by naming the constant or by
 * implementing the interface, which makes the constant visible without qualification. The text is
 * plain, with sections, definitions and clauses laid out by embedded newline characters.
 */
package com.rensafen.r2w.license;

/**
 * The interface only carries a constant. Implementing it adds no methods to a class. Fields
 * declared in an interface are implicitly public, static and final, so the explicit modifiers
 * below change nothing.
 */
public interface LicenseAgreementConstants {

	/**
	 * The value is a constant expression made of joined literals, so it is resolved into one
	 * string when the code is compiled. Code in other classes that reads it keeps the text it was
	 * built with until that code is rebuilt too. Each line of the agreement ends in a space before
	 * "\n", and a line of just " \n" separates paragraphs and sections. Quoted defined terms use
	 * escaped double quotes. The clauses cite their own section numbers, so renumbering a heading
	 * means updating those cross-references. The Java platform caps a constant string at 65535
	 * bytes of modified UTF-8, which bounds how much text can be added.
	 */
	public static final String LICENSE_AGREEMENT_TEXT = 
		"Redwood Software Inc. a Delaware corporation (REDWOOD) with headquarters " +
		"at 100 Sample Avenue, Suite 1, Sampleton, ST 00000 and " +
		"CLIENT agree that the following terms and conditions shall apply to each " +
		"Program license granted to all Services provided by REDWOOD under this " +
		"Agreement. \n \n" +
		" \n" +
		"1. DEFINITIONS \n \n" +
		"The capitalized terms in this Agreement shall have the following " +
		"meanings: \n" +
		"\"CLIENT\" shall mean the party and its fully owned subsidiaries who, by" +
		" signing the Order Form, Quotation Form or by installing the Program(s) " +
		"on its computer system(s) or otherwise, have accepted these terms and " +
		"conditions. \n" +
		"\"REDWOOD\" shall mean the local country subsidiary of Redwood " +
		"International Business Group B.V.  referred to in the Order Form, " +
		"from which CLIENT acquires Program licenses and services. \n" +
		"\"Application Program(s)\" shall mean Program(s) designated as " +
		"application software by REDWOOD. \n" +
		"\"Authorized Processor\" shall mean the computer hardware (identified" +
		" by its manufacturer, model and serial number and operating system) all of" +
		" which are to be stated on the relevant Order Form. \n" +
		"\"Commencement Date\" shall mean the date on which the Program(s) are " +
		"delivered to the CLIENT'S site, or if no delivery is required, the " +
		"Effective Date as stated on the relevant Order Form. \n" +
		"\"Documentation\" shall mean the instructions, user guides and other " +
		"manuals supplied by REDWOOD relevant to the Program(s) being licensed. \n" +
		"\"Order Form\" shall mean REDWOOD's standard form for ordering Program(s) licenses, upgrades, transfers, Documentation and " +
		"Services or any other document approved and accepted by REDWOOD for any such purpose. \n" +
		"\"Price List\" shall mean REDWOOD's standard fee schedule that is in " +
		"effect when a Program(s) license, Documentation or Services order is " +
		"received by REDWOOD. \n" +
		"\"Program(s)\" shall mean the computer software (in object code form " +
		"unless stated otherwise) owned or distributed by REDWOOD and any Updates for " +
		"which CLIENT is granted a license pursuant to this Agreement. \n" +
		"\"Services\" shall mean Support and Maintenance Services, consulting," +
		" training or installation services, as the context shall require. \n" +
		"\"Source Material\" shall mean certain computer software or " +
		"materials designated as such by REDWOOD which may include screens, " +
		"flow charts, logic diagrams, listings and documentation, whether in machine " +
		"readable or human readable form and all improvements or modifications as may " +
		"be provided to CLIENT with certain Program(s) or Updates. \n" +
		"\"Support and Maintenance Services\" shall mean the provision of " +
		"technical services and Updates as detailed in Section 4.2 of this Agreement. \n" +
		"\"Updates\" shall be subsequent releases of the Program(s) and " +
		"related amendments to the Documentation which are generally made available for " +
		"licenses for which CLIENT is receiving Support and Maintenance Services. " +
		"Updates shall not include any option or future product which REDWOOD licenses " +
		"separately. \n" +
		"Unless otherwise indicated on the Order Form, \"User\" shall mean an " +
		"individual, authorized by CLIENT to use the Program on the Authorized Processor " +
		"in accordance with these Terms and Conditions. \n" +
		"\"Administrative User\" shall mean a 'User' who is authorized to use one" +
		" or more Redwood system privileges. \n" +
		"\"End User\" shall mean a 'User' who is authorized to use only Redwood " +
		"object privileges. \n" +
		"\"Application Server\" shall mean that part of the program(s) that " +
		"controls the execution of tasks on a single Authorized Processor. \n" +
		"\"CPUs\" shall mean the number of Central Processing Units on which the " +
		"Programs are run. \n" +
		" \n" +
		" \n" +
		"2. PROGRAM(S) LICENSE \n" +
		" \n" +
		"2.1 Rights Granted \n" +
		"For the Program(s) stated on the Order Form, REDWOOD grants CLIENT a non " +
		"exclusive, non-assignable, non-sub-licensable, revocable, limited license " +
		"for CLIENT\u00ef\u00bf\u00bdS own internal data processing purposes to: \n" +
		"(a) load, run, store, transmit and execute the Program(s) as " +
		"specified on the Order Form and install the Program(s) on CLIENT's " +
		"equipment as authorized by REDWOOD or on a back-up system if the " +
		"authorized equipment is temporarily inoperative; \n" +
		"(b) to copy the Program(s) for archival or back up purposes. All " +
		"archival or back up copies of the Program(s) are subject to the provisions of " +
		"this Agreement and all REDWOOD, or its licensor's titles, trademarks, " +
		"copyrights and restricted rights notices shall be reproduced on such " +
		"copies; \n" +
		"(c) to combine the Program(s) with other software products, " +
		"provided that the Program(s) or any portions thereof included in such " +
		"derivative software products remain the property of or vest in REDWOOD or its" +
		" licensor and be subject to the provisions of this Agreement; \n" +
		" \n" +
		"CLIENT will use the Program(s) for internal use only in processing or " +
		"distributing CLIENT data or any third-party data that CLIENT has a right to " +
		"process or distribute, and CLIENT will not use the Program(s) on a " +
		"timesharing basis or to operate a service bureau facility for the " +
		"benefit of third-parties. \n" +
		"CLIENT will not sell, assign, license, rent out, or give rights to " +
		"(the right to use) the Program to any third party, nor may CLIENT use the " +
		"Program(s) for time sharing, rental, service bureau use or third party " +
		"training purposes. \n" +
		"CLIENT shall not cause or permit the reverse engineering, disassembly, " +
		"decompilation, translation or adaption of the Program(s) except where " +
		"CLIENT shall not have received from REDWOOD within a reasonable time after " +
		"written request, such information as is available to REDWOOD and as is " +
		"necessary to create programs which are interoperable with the Program(s), " +
		"but which do not infringe REDWOOD's intellectual property rights. \n" +
		"CLIENT shall have no right to use any code which may be supplied on the " +
		"media other than that for which a Program(s) license has been acquired. \n" +
		"CLIENT is granted a non exclusive license to use the Documentation in " +
		"support of the authorized use of the Program(s). \n" +
		"CLIENT acquires only the right to use the Program(s), Documentation and the " +
		"media upon which the Program(s) or Documentation are supplied and does not " +
		"acquire any rights of ownership, or any other implied rights whatsoever. All " +
		"rights, title and interest in or to the Program(s) or Documentation, " +
		"modifications, enhancements and derivatives shall at all times remain the " +
		"property of or vest on creation in REDWOOD or its licensor.  CLIENT " +
		"agrees to execute all such documents as may become reasonably necessary for " +
		"the purpose of vesting or assigning any intellectual property rights in the " +
		"modifications, enhancements and derivative works to REDWOOD or its nominee. \n" +
		"CLIENT will provide proper operating environment and hardware according to " +
		"REDWOOD's recommended configuration as listed on REDWOOD's Internet web site " +
		"at www.vendor.example. \n" +
		" \n" +
		"2.2 Transfer and Assignment \n" +
		"The rights granted to CLIENT in this Agreement are personal to CLIENT, and " +
		"may not be assigned or transferred to a third party without the previous " +
		"written consent of REDWOOD. \n" +
		"Transfers will be subject to the terms and payment of fees as specified in " +
		"REDWOOD's transfer policy current at the time of the transfer. \n" +
		" \n" +
		"2.3 Documentation \n" +
		"REDWOOD shall provide CLIENT with one copy of the Documentation for each " +
		"Program(s) license granted. Additional copies of the Documentation may be " +
		"purchased from REDWOOD at its then current rates. Copying of such " +
		"Documentation and/or other reference materials is not permitted unless " +
		"REDWOOD consents in writing to such copying. \n" +
		" \n" +
		"2.4 Verification and Reporting \n" +
		"At REDWOOD's written request CLIENT shall provide REDWOOD with a signed " +
		"statement: (a)verifying that the Program(s) and Documentation are being " +
		"used pursuant to the provisions of this Agreement; (b) listing the " +
		"Authorized Processors and the locations of such Authorized Processors on " +
		"which the Program(s) are being utilized; (c) identifying the number of " +
		"Users using each Program(s), and (d) specifying the number of copies of " +
		"each Program in CLIENT's possession. CLIENT agrees to grant REDWOOD access," +
		" upon reasonable prior notice, to CLIENT's site in order to audit the use " +
		"of the Program(s) and Documentation. If such audit establishes CLIENT has" +
		" unauthorized copies of the Program(s) or Documentation, REDWOOD reserves " +
		"the right to charge CLIENT for the costs of performing the audit in addition" +
		" to the relevant charges for such additional Program(s) and Documentation, " +
		"all in accordance with REDWOOD's then current Price List.  In addition, " +
		"CLIENT consents to and permits REDWOOD to electronically monitor the " +
		"Program(s) for support and maintenance purposes, and to review CLIENT's " +
		"Program configurations in a non-disruptive manner. \n" +
		" \n" +
		"2.5 Technical Restriction \n" +
		"CLIENT acknowledges and agrees that the Program(s) may incorporate technical " +
		"means of enforcing the licensing terms which may result in CLIENT being " +
		"unable to utilize the Program(s) outside the terms of the license which " +
		"CLIENT has acquired. \n" +
		" \n" +
		" \n" +
		"3. ORDERING AND INSTALLATION \n" +
		" \n" +
		"3.1 Ordering \n" +
		"When placing an order under this Agreement CLIENT shall reference the " +
		"Agreement number and Effective Date of this Agreement. Where CLIENT's " +
		"internal procedures require CLIENT to raise a purchase order to accompany " +
		"any order it shall be CLIENT's responsibility to ensure the purchase order " +
		"is raised in a timely manner. \n" +
		" \n" +
		"3.2 Installation \n" +
		"Installation of the Program will be done by CLIENT. Upon request by CLIENT, " +
		"REDWOOD can assist in installing the Program(s) on the Authorized Processor " +
		"against payment by CLIENT of the then current installation fee.  Except " +
		"as agreed otherwise in writing, REDWOOD assumes no responsibility under " +
		"this Agreement for converting CLIENT's data files for use with the " +
		"Program(s). \n" +
		" \n" +
		"4.  SERVICES \n" +
		" \n" +
		"4.1 Agreement \n" +
		"REDWOOD and CLIENT may agree to the provision of Services which, if " +
		"provided to CLIENT will be on the terms described in this Agreement. \n" +
		" \n" +
		"4.2 Support and Maintenance Services \n" +
		"REDWOOD shall, subject to payment of the Support and Maintenance fees " +
		"indicated on an Order Form for a period of one year from the Commencement " +
		"Date, provide the following Support and Maintenance Services: \n" +
		"(a) telephone advice and assistance; \n" +
		"(b) use all reasonable efforts to provide identification and " +
		"resolution of bugs or errors reported by CLIENT in the then current " +
		"release of the Program(s) provided the Program(s) is unaltered and used on " +
		"the Authorized Processor; and \n" +
		"(c) the right to receive a copy of Updates and specific amending " +
		"Documentation for the Program(s) licensed if and when these become " +
		"available. For the avoidance of doubt nothing herein shall obligate REDWOOD " +
		"to make any specific Update. \n" +
		" \n" +
		"REDWOOD will provide Support and Maintenance Services during its local " +
		"subsidiary office hours on workdays (Monday to Friday, public holidays " +
		"excluded). Support and Maintenance Services will be provided to the " +
		"Technical Contact indicated on the Order Form, within a reasonable time " +
		"after a bug or error has been reported to REDWOOD. \n" +
		"REDWOOD does not warrant that the Program(s) will work without delay or " +
		"bugs nor that all bugs can be corrected. REDWOOD can charge CLIENT for the" +
		" costs of support and maintenance in case of errors in use by CLIENT or " +
		"in case the Program has been altered or maintained by third parties. " +
		"Recovery of lost data is not included in the Support and Maintenance " +
		"Services. CLIENT shall cooperate with REDWOOD in its delivery of Support " +
		"and Maintenance Services by providing to REDWOOD troubleshooting and " +
		"maintenance assistance according to REDWOOD's reasonable request and " +
		"detailed instructions. \n" +
		" \n" +
		"The following matters are not covered by basic Support and Maintenance " +
		"Services: \n" +
		" \n" +
		"a)  Any problem resulting from the misuse, improper use, alteration," +
		" or damage of the Program(s); \n" +
		"b)  Any problem caused by modifications in any version of the " +
		"Program(s) not made or authorized by REDWOOD; \n" +
		"c)  Any problem resulting from programming other than the " +
		"Program(s) or equipment; \n" +
		"d)  Any problem resulting from the combination of the Program(s) " +
		"with such other programming or equipment to the extent such combination " +
		"has not been approved by REDWOOD; or \n" +
		"e)  In case of new Releases, errors in any version of the Program(s)" +
		" other than the most recent Release, provided that REDWOOD will continue " +
		"to support superseded Releases for a reasonable period, not to exceed six " +
		"(6) months, sufficient for CLIENT to implement the newest Release. \n" +
		" \n" +
		"CLIENT agrees that in addition to paying the Support and Maintenance " +
		"Fees indicated on the Order Form, CLIENT is responsible for procuring, " +
		"installing, and maintaining all equipment, telephone lines, communications " +
		"interfaces, and other hardware necessary to operate the Program(s) and to " +
		"obtain maintenance services from REDWOOD.  REDWOOD will not be responsible " +
		"for delays in providing Support and Maintenance Services caused by events " +
		"or circumstances beyond its reasonable control. \n" +
		" \n" +
		"4.3 Support for Prior Releases \n" +
		"Prior releases or versions of the Program(s) shall be eligible to " +
		"continue to receive the Support and Maintenance Services for up to six " +
		"(6) months from the date of general release of an Update. \n" +
		" \n" +
		"4.4 Renewal of Support and Maintenance Services \n" +
		"The Services referred to in this Section will be extended automatically for" +
		" a period of one (1) year, unless terminated in accordance with Section " +
		"11.5. \n" +
		" \n" +
		"4.5 Consulting and Training Services \n" +
		"REDWOOD will provide consulting and training services specified on the " +
		"Order Form; if any, and otherwise as requested by Client at any time.  " +
		"All consulting and training services shall be billed on a time and materials " +
		"basis at Redwood's then current rates for such services and material " +
		"unless the parties expressly agree otherwise in writing.  For any on-site " +
		"Services requested by CLIENT, CLIENT shall reimburse REDWOOD for actual, " +
		"reasonable travel and out-of-pocket expenses incurred. \n" +
		" \n" +
		"5. PAYMENT PROVISIONS \n" +
		" \n" +
		"5.1 License Fees and Prices \n" +
		"License fees or charges for any Program(s), Documentation or Services " +
		"supplied under this Agreement shall be as specified on an Order Form, or " +
		"in the absence of an Order Form, they shall be REDWOOD's standard prices " +
		"and fees specified in the REDWOOD price list.  License fees shall be due " +
		"on the Commencement Date. \n" +
		" \n" +
		"5.2 Fees for Support and Maintenance Services \n" +
		"Support and Maintenance fees shall be due annually in advance, for the first" +
		" time on the Commencement Date and for subsequent years yearly on, or " +
		"before, the same date, unless CLIENT terminated Support and Maintenance " +
		"Services in accordance with Section 11.5. Fees for Support and Maintenance" +
		" are calculated as a percentage of the License Fee for the Program according" +
		" to the Price List current at the time the Support and Maintenance Fee " +
		"is due. \n" +
		" \n" +
		"5.3 Invoicing and Payment \n" +
		"All fees shall be due and payable thirty (30) days from the invoice date. " +
		"Any amounts payable by CLIENT hereunder which remain unpaid after the due " +
		"date shall be subject to a late charge equal to one and one-half percent " +
		"(1 \u00bd%) per month from the due date until such amount is paid. CLIENT " +
		"agrees to pay relevant media and shipping charges. \n" +
		" \n" +
		"5.4 Taxes and Duties \n" +
		"Fees include import duty (when applicable) in effect on the date of invoice " +
		"by REDWOOD. Fees and other charges are exclusive of, and CLIENT is " +
		"responsible for, all other duties or taxes. All taxes shall be billed to " +
		"and paid by CLIENT in addition to the fees at the rate in effect on the " +
		"date of invoice. \n" +
		" \n" +
		" \n" +
		"6. WARRANTIES \n" +
		" \n" +
		"6.1 Scope of Warranties \n" +
		"REDWOOD warrants that the Program(s), unless modified shall, for a period " +
		"of ninety (90) days from the Commencement Date be capable of performing " +
		"the functions described in the Documentation when operated on the Authorized " +
		"Processor. REDWOOD also warrants that CD-ROMS, diskettes or other media " +
		"provided by REDWOOD will be free of defects in workmanship and material " +
		"during normal use for a period of ninety (90) days from the Commencement " +
		"Date. \n" +
		" \n" +
		"REDWOOD EXPRESSLY DOES NOT WARRANT THAT THE PROGRAM(S) WILL RUN PROPERLY ON " +
		"ANY HARDWARE OTHER THAN THE AUTHORIZED PROCESSOR(S), THAT THE PROGRAM(S) " +
		"WILL MEET CLIENT'S REQUIREMENTS OR OPERATE IN THE COMBINATIONS WHICH MAY " +
		"BE SELECTED FOR USE BY CLIENT, OR THAT THE OPERATION OF THE PROGRAM(S) WILL " +
		"BE UNINTERRUPTED OR ERROR FREE, OR THAT ALL PROGRAM ERRORS WILL BE " +
		"CORRECTED.  A WARRANTY FOR LOSS OF DATA IS NOT IMPLIED.  THE WARRANTIES " +
		"STATED IN THIS ARTICLE VI ARE CLIENT'S SOLE AND EXCLUSIVE WARRANTIES " +
		"PERTAINING TO THE PRODUCTS, AND REDWOOD HEREBY DISCLAIMS ANY OTHER " +
		"WARRANTY, EXPRESS OR IMPLIED, INCLUDING, WITHOUT LIMITATION, ANY WARRANTY" +
		" OF MERCHANTABILITY OR FITNESS FOR A PARTICULAR PURPOSE.  REDWOOD does " +
		"not warrant the Program(s) for defects discovered in any Program(s) that have" +
		" been modified, altered or enhanced without REDWOOD'S prior written consent, " +
		"unless the changes are not substantial, do not involve the defective part " +
		"or component, do not entail further uses for the Program(s) beyond those " +
		"directly contemplated, and did not cause or contribute to any defect. " +
		"All claims and remedies are limited in the manner expressly provided in " +
		"this License Agreement. \n" +
		" \n" +
		"6.2 Exclusive Remedies \n" +
		"For any breach of the warranties contained in Article 6.1, CLIENT's " +
		"exclusive remedy, and REDWOOD's entire liability, shall be: \n" +
		"A. For Program(s).  \n" +
		"The correction of a Program's errors that cause breach of the warranty, or " +
		"if REDWOOD is unable to make such Program operate as warranted, CLIENT " +
		"shall be entitled to terminate such Program license and recover the fees " +
		"paid to REDWOOD for such Program license. \n" +
		"B. For Media. \n" +
		"The replacement of defective media returned within 90 days of the " +
		"Commencement Date. \n" +
		"C. For Services. \n" +
		"The reperformance of the Services, or if REDWOOD is unable to perform the " +
		"Services as warranted, CLIENT shall be entitled to recover the fees paid to " +
		"REDWOOD for the unsatisfactory Services. \n" +
		" \n" +
		"6.3 Client Indemnity \n" +
		"CLIENT shall indemnify and hold harmless REDWOOD from all loss, liability, " +
		"and settlement costs, including court costs and reasonable fees of " +
		"attorneys, resulting from any claims brought against or incurred by REDWOOD " +
		"arising from any use by CLIENT of any product not provided by REDWOOD, " +
		"but used in conjunction with a REDWOOD furnished Program, if such claim " +
		"for damages would have been avoided by the exclusive use of the REDWOOD " +
		"furnished Program. \n" +
		" \n" +
		"7. INTELLECTUAL PROPERTY RIGHT INDEMNITY AND LIABILITY \n" +
		" \n" +
		"7.1 Infringement Indemnification \n" +
		"REDWOOD will defend and indemnify CLIENT against a claim that any of the " +
		"Program(s) used within the scope of this Agreement infringe a copyright or" +
		" patent or other intellectual property right, provided that: (a) CLIENT " +
		"informs REDWOOD in writing within thirty (30) days of the claim;  (b) " +
		"REDWOOD has sole control of the defense and all related settlement " +
		"negotiations; and (c) CLIENT provides the assistance, information and " +
		"authority necessary to perform REDWOOD's obligations under this Article.  " +
		"If these conditions are met, REDWOOD shall pay all costs and damages finally" +
		" awarded. \n" +
		" \n" +
		"7.2 Limitations on Indemnity Obligations \n" +
		"REDWOOD shall have no liability for any claim of infringement based upon " +
		"(a) use of a superseded or altered release of the Program(s) or " +
		"Documentation if such infringement would have been avoided by the use of " +
		"a current unaltered release of the Program(s) or Documentation that " +
		"REDWOOD provides to CLIENT or (b) the combination, operation or use of any " +
		"Program(s) furnished under this Agreement with software, data, hardware or " +
		"other materials not furnished by REDWOOD if such infringement would have " +
		"been avoided by the use of the Program(s) and Documentation without such " +
		"software, data, hardware or other materials or data; or (c) the combination, " +
		"operation or use of any Program(s) furnished under this License Agreement " +
		"with hardware other than the Authorized Processor(s) if such infringement " +
		"would have been avoided by the use of the Program(s) and Documentation " +
		"without such hardware. \n" +
		" \n" +
		"7.3 Remedies \n" +
		"In the defense or settlement of such claims (or if REDWOOD reasonably " +
		"believes the Program(s) or Documentation do infringe), REDWOOD shall have " +
		"the option at its own expense to (a) modify the Program(s) or " +
		"Documentation so it becomes non infringing or (b) obtain for CLIENT a " +
		"license to continue using the Program(s) or Documentation. If it is not " +
		"commercially reasonable to perform either of the above options, then " +
		"REDWOOD may terminate the license for the infringing Program(s) or " +
		"Documentation and refund amounts up to the license fees paid for those " +
		"Program(s).  This Article 7 states REDWOOD's entire liability and " +
		"CLIENT's exclusive remedy for infringement. \n" +
		" \n" +
		"8. NON DISCLOSURE \n" +
		" \n" +
		"8.1 Confidential Information \n" +
		"Following execution of this Agreement, the parties may have access to " +
		"information that is confidential to one another (\"Confidential " +
		"Information\"). \n" +
		"Confidential Information shall be limited to the Program(s), " +
		"Documentation and Source Material; all know how, techniques, ideas, " +
		"principles and concepts which underlie elements of Program(s), " +
		"Documentation or Source Material, the terms and the pricing under this " +
		"Agreement and all information clearly identified as confidential. \n" +
		" \n" +
		"8.2 Exclusions \n" +
		"A party's Confidential Information shall not include information which: " +
		"(a) is or becomes a part of the public domain through no act or omission of " +
		"the other party; or (b) was in the other party's lawful possession prior " +
		"to the disclosure and had not been obtained by the other party either " +
		"directly or indirectly from the disclosing party; or (c) is lawfully " +
		"disclosed to the other party by a third party without restriction or " +
		"disclosure; or (d) is independently developed by the other party without " +
		"breach of the Agreement; or (e) is disclosed by operation of law. " +
		"Results of benchmark tests run by CLIENT may not be disclosed unless " +
		"REDWOOD consents to such disclosure in writing. \n" +
		" \n" +
		"8.3 Program(s), Documentation and Source Material \n" +
		"The parties agree that the Program(s), Documentation, Source Material and " +
		"any other Confidential Information disclosed by one party to the other " +
		"party shall be kept confidential for the term of this Agreement and " +
		"thereafter shall be maintained and protected by the other party with the " +
		"same effort used to protect its own Confidential Information. Except to " +
		"the extent required by this Agreement, both parties agree not to duplicate" +
		" in any manner the other's Confidential Information or to disclose it to " +
		"any third party or any of their employees not having a need to know for " +
		"the purposes of this Agreement. The parties further agree not to use each " +
		"other's Confidential Information for any purpose other than the " +
		"implementation of this Agreement. In the event that CLIENT wishes to " +
		"permit access to the Program(s) to a third party for the performance of " +
		"services for the CLIENT then CLIENT shall seek REDWOOD's prior written " +
		"consent which if granted will be on the basis that the same conditions of " +
		"confidentiality will be placed upon such third party. \n" +
		" \n" +
		"9. PROMOTIONAL EFFORTS \n" +
		" \n" +
		"CLIENT agrees that REDWOOD can promote the CLIENT as a customer in good " +
		"standing by means of press releases, and inclusion of CLIENT's logo and " +
		"other notifications on REDWOOD's Web sites, sales presentations, and other " +
		"marketing collateral. Any press releases generated by either party regarding " +
		"CLIENT's selection, usage, or satisfaction with the Program(s) will require "+
		"written approval from both parties in a timely manner, not to be " +
		"unreasonably withheld, prior to release to the public. \n" +
		" \n" +
		"10. LIMITATION OF LIABILITY \n" +
		" \n" +
		"EXCEPT FOR PERSONAL INJURY, DAMAGE TO TANGIBLE PROPERTY, OR PATENT " +
		"OR COPYRIGHT INFRINGEMENT, REDWOOD TOTAL LIABILITY ARISING OUT OF THIS" +
		" AGREEMENT, AND CLIENT'S SOLE AND EXCLUSIVE REMEDY FOR ANY DAMAGES " +
		"ARISING OUT OF CLIENT'S USE OF THE PROGRAM(S), SHALL BE LIMITED TO " +
		"CLIENT'S DIRECT DAMAGES, BUT IN NO EVENT SHALL EXCEED THE AMOUNT OF " +
		"PAYMENTS MADE BY CLIENT TO REDWOOD PURSUANT TO THIS AGREEMENT.  CLIENT " +
		"FURTHER AGREES THAT REDWOOD SHALL NOT BE LIABLE FOR ANY DAMAGES INCURRED" +
		" BY THE CLIENT OR ANY PERSON AS A RESULT OF THE CLIENT'S USE OR MISUSE " +
		"OF THE PROGRAM(S) EVEN IF REDWOOD HAD BEEN ADVISED OF THE POSSIBILITY " +
		"OF SUCH DAMAGES.  REDWOOD SHALL NOT BE LIABLE FOR ANY CONSEQUENTIAL, " +
		"SPECIAL OR INCIDENTAL DAMAGES OR ANYOTHER CLAIM OR DEMAND BY OR AGAINST " +
		"THE CLIENT.  THE PARTIES ACKNOWLEDGE THAT THE FOREGOING LIMITATION OF " +
		"LIABILITY SHALL CONTROL OVER ANY INCONSISTENT PROVISION OF THIS AGREEMENT." +
		"  REDWOOD WILL NOT BE LIABLE FOR DELAYS OR FAILURES IN PERFORMANCE DUE TO " +
		"CAUSES BEYOND ITS CONTROL OR FOR DAMAGES CAUSED BY CLIENT'S FAILURE TO " +
		"PERFORM THEIR RESPONSIBILITY. \n" +
		" \n" +
		" \n" +
		"11. TERM AND TERMINATION \n" +
		" \n" +
		"11.1 Term \n" +
		"Each license under this Agreement is granted from its Commencement Date and " +
		"remains in effect perpetually (if not otherwise specified on the Order Form), " +
		"unless terminated under the provisions of this Article 11. \n" +
		" \n" +
		"11.2 Termination \n" +
		"Either party may terminate any Program license or Service provided under " +
		"this Agreement by reason of breach of a material condition of that Program " +
		"license or Service by the other party provided the breach has not been " +
		"remedied within thirty (30) days of receipt of a written notice specifying " +
		"the breach. \n" +
		" \n" +
		"11.3 Bankruptcy \n" +
		"Any Program license or Service provided under this Agreement may be " +
		"terminated immediately by one party, upon the occurrence of any of the " +
		"following events: (a) any assignment of the other party's assets for the" +
		" benefit of creditors, (b) any dissolution of or substantial attachment or" +
		" execution of judgment against the other party, or (c) any voluntary or " +
		"involuntary act of bankruptcy which is not resolved in the other party's " +
		"favor within thirty (30) days of filing. \n" +
		" \n" +
		"11.4 Effect of Termination \n" +
		"Termination of this Agreement or any Program license or Service provided " +
		"under these terms and conditions shall not limit nor restrict either party " +
		"from pursuing any other remedies available to it, including, but not " +
		"limited to, injunctive relief where appropriate. Such termination shall " +
		"not relieve CLIENT of its obligations to pay all fees and charges which may" +
		" have accrued prior to such termination. The parties' rights and " +
		"obligations under Sections 2.4, 11.2, 11.3 and 11.4 and Articles 6, 7, 8, 9 " +
		"and 10 shall survive termination of this Agreement.  Upon termination, " +
		"CLIENT shall cease using, and shall return or destroy, all copies of the " +
		"applicable Program(s). \n" +
		" \n" +
		"11.5 Termination of Support and Maintenance \n" +
		"CLIENT can terminate its right for Support and Maintenance Services by means " +
		"of a written notice to REDWOOD by the end of the support and maintenance " +
		"period, provided such notice is given at least two (2) months prior to the " +
		"end of this period. Termination of Support and Maintenance Services will " +
		"have no influence on CLIENT's right to use the version of the Program " +
		"then in its possession.  CLIENT may renew the right for support and " +
		"maintenance against payment by CLIENT of all fees which had been due in " +
		"case termination as mentioned above did not take place. REDWOOD, at its " +
		"sole option, may cease providing any and all Support and Maintenance " +
		"Services to CLIENT if CLIENT fails to pay in full any and all outstanding " +
		"fees due to REDWOOD under this Agreement (including any related exhibit, " +
		"schedule or order form hereto) within sixty (60) days after any such fees " +
		"first became due and payable. In such event, REDWOOD will inform CLIENT " +
		"in advance of ceasing to provide such Support and Maintenance Services to " +
		"CLIENT.  REDWOOD will re-commence providing such Support and Maintenance " +
		"Services upon receipt in full of any and all such past due amounts, " +
		"including any interest owing on such past due amounts. \n" +
		" \n" +
		"11.6 Return of Program(s) and Documentation upon Termination of License \n" +
		"If any license granted under this Agreement expires or is terminated in " +
		"accordance with the terms of this Agreement, CLIENT shall forthwith: " +
		"(a) cease using the applicable Program(s) and Documentation; and (b) " +
		"certify in writing to REDWOOD that it has destroyed or returned to " +
		"REDWOOD the Program(s) and Documentation and any copies.  This requirement" +
		" applies to copies of the Program(s) and Documentation in all forms, partial" +
		" and complete, on all types of media and computer memory, and whether or not" +
		" modified and merged into other materials. \n" +
		" \n" +
		"12. GENERAL \n" +
		" \n" +
		"12.1 Communications \n" +
		"All written notices, invoices and any delivery of Program(s) and " +
		"Documentation required to be sent shall be deemed to have been sent when " +
		"posted by pre paid post or sent by courier or overnight delivery service to " +
		"the first address listed in the relevant Order Form (if to CLIENT) and shall " +
		"be deemed received within five (5) working days if sent by first class post " +
		"or within one working day if sent by courier or overnight delivery service. \n"+
		" \n" +
		"12.2 Severability \n" +
		"In the event any provision or part thereof of this Agreement is held to be " +
		"invalid or unenforceable, the remaining provisions and parts of this " +
		"Agreement shall remain in full force and effect. \n" +
		" \n" +
		"12.3 Waiver \n" +
		"The waiver by either party of any default or breach of this Agreement shall " +
		"not constitute a waiver of any other or subsequent default or breach. \n" +
		" \n" +
		"12.4 Export \n" +
		"CLIENT agrees to comply fully with all relevant export laws and regulations" +
		" of the country where each Program license was acquired or each Service was " +
		"obtained as well as with all United States export laws (hereinafter, " +
		"collectively referred to as \"Export Laws\") to assure that neither any " +
		"of the Program(s) nor any direct product thereof are: (1) exported, " +
		"directly or indirectly, in violation of Export Laws; or (2) are intended " +
		"to be used for any purposes prohibited by the Export Laws, including, " +
		"without limitation, nuclear, chemical or biological weapons proliferation. \n" +
		" \n" +
		"12.5 Entire Agreement \n" +
		"This Agreement, including any referenced written Addenda, Order Forms " +
		"and Exhibits constitutes the entire agreement between the parties and " +
		"supersedes all previous agreements or representations, written or oral, " +
		"with respect to the Program(s), Documentation and Services specified " +
		"herein. This Agreement may not be modified or amended except in writing " +
		"signed by a duly authorized representative of each party. \n" +
		"Any Services provided by REDWOOD under this or any other agreement are bid" +
		" and offered separately from the Program license(s). CLIENT may acquire " +
		"the Program license(s) without acquiring any Services and CLIENT " +
		"acknowledges that upon the signing of this Order Form, the Program " +
		"license(s) and any ordered Services are acquired separately in consideration " +
		"for the fees stated in the Order Form. \n" +
		"It is expressly agreed that any terms and conditions of CLIENT's " +
		"purchase order shall be superseded by the terms and conditions of this " +
		"Agreement and the Order Form. This Agreement shall also supersede the " +
		"terms of any on-screen license terms provided electronically or any " +
		"unsigned license agreement included in any package for REDWOOD-furnished " +
		"software, except terms limiting usage of the Program(s) contained in such " +
		"unsigned license. \n" +
		" \n" +
		"12.6 Governing Law \n" +
		"This Agreement shall be governed by and interpreted in accordance with the " +
		"laws of the State of California. The parties agree to submit to the " +
		"exclusive jurisdiction of the courts of California. \n" +
		"";
}
