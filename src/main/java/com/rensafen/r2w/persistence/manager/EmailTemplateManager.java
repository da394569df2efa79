/*
 * Manages email templates in the control database. Each database-backed method takes its own
 * connection from the shared handler, delegates to EmailTemplateDAO and wraps SQLException in the
 * module's database exceptions. saveTemplate enforces the default-per-group rules by demoting the
 * current default through updateTemplate before updating or inserting the saved template. The
 * locale and catalog lookups read the whole list through getTemplates and filter it in memory with
 * fallback tiers. The injected NewApproverManager lets isUsedByApproverTemplate see which approver
 * templates point at a given email template.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.emailtemplate.EmailTemplateHighLevelType;
import com.rensafen.r2w.emailtemplate.EmailTemplateType;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.DefaultTemplateNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateAlreadyExistsException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.EmailTemplateDAO;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.spring.annotation.Manager;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Manager for EmailTemplates
 *
 */
@Manager
public class EmailTemplateManager
{
    /**
     * Static, so all instances share it; every method below opens a fresh control connection from
     * it and closes it through try-with-resources, so no connection outlives a single call.
     */
    private static final RWDBHandler _rwdbHandler = new RWDBHandler();

    private static final Logger logger = LoggerFactory
            .getRegisteredLogger(EmailTemplateManager.class,
                    "(C) Copyright 2016 Example Vendor Ltd., Sampletown", "$Id$");

    private NewApproverManager newApproverManager;


    @Autowired
    public EmailTemplateManager(NewApproverManager newApproverManager)
    {
        this.newApproverManager = newApproverManager;
    }

    /**
     * For callers created outside injection: it fetches NewApproverManager from the root
     * application context, so that context has to be available when this constructor runs.
     */
    public EmailTemplateManager()
    {
        this(SpringRootConfiguration.getApplicationContext().getBean(NewApproverManager.class));
    }

	public EmailTemplateBO getTemplate(final int templateId)
		throws RWDataSourceException, RWDBSQLException
    {
		try(R2WConnection conn = _rwdbHandler.getControlConnection()) {
            return EmailTemplateDAO.getTemplate(conn, templateId);
		}
		catch (SQLException e)
        {
            throw new RWDBSQLException(e);

        }
    }

    public EmailTemplateBO getSystemWideTemplate(final String templateName) throws RWDBSQLException, RWDataSourceException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            // Passing -1 as the catalog id is how this lookup asks the DAO for the system-wide
            // record with that name; whatever the DAO returns, including nothing found, is passed
            // straight back.
            return EmailTemplateDAO.getTemplate(conn, templateName, -1);
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Loads every template and returns the first system-wide one whose concrete type matches, in
     * list order; returns null rather than throwing when there is none, so callers must check.
     */
    EmailTemplateBO getSystemWideTemplateByTemplateType(final EmailTemplateType templateType) throws RWDBSQLException, RWDataSourceException
    {
        for (EmailTemplateBO template : getTemplates())
        {
            if (template.isSystemWide() && template.getType() == templateType)
            {
                return template;
            }
        }
        return null;
    }

    public EmailTemplateBO getTemplate(final int catalogId, final String templateName)
        throws RWDBException, EmailTemplateNotFoundException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            EmailTemplateBO template =  EmailTemplateDAO.getTemplate(conn, templateName, catalogId);

            // A missing record becomes EmailTemplateNotFoundException carrying both name and
            // catalog id, so this overload never hands back null.
            if (template == null)
            {
                throw new EmailTemplateNotFoundException(templateName, catalogId);
            }
            return template;
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Get all templates for all catalogs.
     * @return a list of all templates.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public List<EmailTemplateBO> getTemplates() throws RWDBSQLException, RWDataSourceException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            List<EmailTemplateBO> templates = EmailTemplateDAO.getTemplates(conn);
            // Ends the read's transaction before try-with-resources closes the connection.
            conn.commit();
            return templates;
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
    }

    public void saveTemplate(final EmailTemplateBO template)
            throws EmailTemplateNotFoundException, DefaultTemplateNotFoundException,
            EmailTemplateAlreadyExistsException, RWDBException
    {
        // Defaults are tracked per high-level group, not per concrete type, so two concrete types
        // in one group compete for the same default slot.
        EmailTemplateHighLevelType highLevelType =
                EmailTemplateHighLevelType.getHighLevelType(template.getType());

        // Stays null only when a system-wide template becomes default and no default existed yet;
        // every other path either sets it or throws.
        EmailTemplateBO previousDefault = null;
        if (template.isSystemWide())
        {
            try
            {
                // check if there is another default available
                previousDefault = getDefaultSystemTemplate(highLevelType);

                // if yes and this template should become the new default
                // then update the old default
                if (template.isDefault())
                {
                    previousDefault.setDefault(false);
                    updateTemplate(previousDefault);
                }
            }
            catch (DefaultTemplateNotFoundException e)
            {
                // Having no existing default is acceptable only if this template will become it;
                // otherwise saving would leave the group without a default, so the exception is
                // rethrown to the caller.
                if (!template.isDefault())
                {
                    throw e;
                }
            }

            // previousDefault is always set here, because a non-default template with no existing
            // default already rethrew above; comparing the stored record rather than the incoming
            // object catches a caller clearing the flag on the current default, e.g. an edit that
            // sets default to false on the group's only default.
            if (!template.isDefault() && template.getId() > 0)
            {
                // if this template is not default and it has a db id
                // then fetch the corresponding db record
                EmailTemplateBO oldTemplate = getTemplate(template.getId());

                // check if this template is the last default
                if (oldTemplate.equals(previousDefault))
                {
                    // if yes then cancel operation
                    throw new DefaultTemplateNotFoundException(highLevelType.getText());
                }
            }
        }
        else
        {
            // Falls back to the system default when the catalog has none; if neither exists,
            // DefaultTemplateNotFoundException propagates and nothing is saved.
            previousDefault = getDefaultTemplate(highLevelType, template.getCatalogId());
            // Only a catalog-level default is demoted here; the system-wide fallback is never
            // changed by a catalog save.
            if (!previousDefault.isSystemWide())
            {
                previousDefault.setDefault(false);
                updateTemplate(previousDefault);
            }
        }

        // An id of -1 marks a template that was never stored. Any other id tries an update first
        // and switches to an insert when updateTemplate reports that no matching record exists.
        if (template.getId() != -1)
        {
            try
            {
                updateTemplate(template);
            }
            catch (EmailTemplateNotFoundException e)
            {
                addTemplate(template);
            }
        }
        else
        {
            addTemplate(template);
        }
    }

    /**
     * Mutates the passed object (generated unique name, not default, temporary) before inserting
     * it. Name generation and insert share one connection, and unlike saveTemplate there is no
     * duplicate or default check.
     */
    public EmailTemplateBO saveAsTemporaryTemplate(final EmailTemplateBO emailTemplate) throws RWDBSQLException, RWDataSourceException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            emailTemplate.setName(EmailTemplateDAO.getUniqueTemporaryName(conn));
            emailTemplate.setDefault(false);
            emailTemplate.setIsTemporary(true);

            return EmailTemplateDAO.addTemplate(conn, emailTemplate);
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Adds an EmailTemplate for given catalog in the database.
     * @param template the EmailTemplate to add.
     * @return the added BO.
     * @throws EmailTemplateAlreadyExistsException if a EmailTemplate with same name exists.
     * @throws RWDBException if a database error occurs
     */
    private EmailTemplateBO addTemplate(final EmailTemplateBO template)
        throws EmailTemplateAlreadyExistsException, RWDBException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            // The duplicate check and the insert run on the same connection; the error is logged
            // here before being thrown, which the public overload does not do.
            if (EmailTemplateDAO.isDuplicate(conn, template))
            {
                EmailTemplateAlreadyExistsException e =
                        new EmailTemplateAlreadyExistsException(template.getName(), template.getCatalogId());
                logger.error("Error in addTemplate: ", e);
                throw e;
            }
            return EmailTemplateDAO.addTemplate(conn, template);
        }
        catch (SQLException e)
        {
            // Wrapped as RWDBException, whereas most read methods wrap the same failure as
            // RWDBSQLException.
            throw new RWDBException(e);
        }
    }

    /**
     * Adds an EmailTemplate for given catalog in the database.
     * @param conn an existing DB connection.
     * @param template the EmailTemplate to add.
     * @throws EmailTemplateAlreadyExistsException if a EmailTemplate with same name exists.
     * @throws RWDBSQLException if database error occurs
     */
    public void addTemplate(final R2WConnection conn, final EmailTemplateBO template)
        throws RWDBSQLException, EmailTemplateAlreadyExistsException
    {
        try
        {
            EmailTemplateBO duplicateTemplate = EmailTemplateDAO.getTemplate(conn, template);

            if (duplicateTemplate != null)
            {
                throw new EmailTemplateAlreadyExistsException(template.getName(),template.getCatalogId());
            }
            EmailTemplateDAO.addTemplate(conn, template);
        }
        catch (RWDBSQLException e)
        {
            throw e;
        }
    }

    /**
     * Updates an existing EmailTemplate in the database.
     * @param template the EmailTemplate to update.
     * @throws EmailTemplateNotFoundException when the EmailTemplate id not found in the database.
     * @throws RWDBException if a database error occurs
     */
    void updateTemplate(final EmailTemplateBO template) throws EmailTemplateNotFoundException, RWDBException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            // The existence check and the update share one connection; saveTemplate depends on the
            // not-found exception below to fall back to an insert.
            EmailTemplateBO templateRecord = EmailTemplateDAO.getTemplate(conn, template);

            if (templateRecord == null)
            {
                throw new EmailTemplateNotFoundException(template.getName(), template.getCatalogId());
            }
            EmailTemplateDAO.updateTemplate(conn, template);

        }
        catch (SQLException e)
        {
            throw new RWDBException(e);
        }
    }

    /**
     * Failures are printed to standard error and not rethrown, so the caller gets no signal
     * whether any rows were removed.
     */
    public void deleteTemplatesForCatalog(int catalogId)
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            EmailTemplateDAO.deleteTemplatesForCatalog(conn, catalogId);
        }
        catch (SQLException | RWDBException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes an existing EmailTemplate in Catalog database.
     *
     * @param template the EmailTemplate to delete.
     */
    public void deleteTemplate(final EmailTemplateBO template) throws EmailTemplateServiceException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            // No default or usage checks happen here; isTemplateCanBeDeleted and
            // isUsedByApproverTemplate are separate calls.
            EmailTemplateDAO.deleteTemplate(conn, template);
        }
        catch (RWDBSQLException | RWDataSourceException | SQLException e)
        {
            throw new EmailTemplateServiceException(e);
        }
    }

    public boolean isLastOfSystemType(final EmailTemplateBO template) throws RWDataSourceException, RWDBSQLException
    {
        try (R2WConnection conn = _rwdbHandler.getControlConnection())
        {
            return EmailTemplateDAO.isLastOfSystemType(conn, template);
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Returns the first template in list order that is default, system-wide and whose type belongs
     * to the group; throws with the group's toString text when none matches, while saveTemplate's
     * own throw uses getText.
     */
    public EmailTemplateBO getDefaultSystemTemplate(final EmailTemplateHighLevelType highLevelType) throws DefaultTemplateNotFoundException, RWDBException
    {
        Set<EmailTemplateType> templateTypes = highLevelType.getSubTypes();

        List<EmailTemplateBO> templates = getTemplates();
        for (EmailTemplateBO template : templates)
        {
            if (template.isDefault() && templateTypes.contains(template.getType()) &&
                    template.isSystemWide())
            {
                return template;
            }
        }
        throw new DefaultTemplateNotFoundException(highLevelType.toString());
    }

    /**
     * Prefers the default belonging to this exact catalog; if none is found it defers to
     * getDefaultSystemTemplate, which throws when that is missing too.
     */
    public EmailTemplateBO getDefaultTemplate(final EmailTemplateHighLevelType highLevelType, int catalogId) throws DefaultTemplateNotFoundException, RWDBException
    {
        Set<EmailTemplateType> templateTypes = highLevelType.getSubTypes();

        List<EmailTemplateBO> templates = getTemplates();
        for (EmailTemplateBO template : templates)
        {
            if (template.isDefault() && templateTypes.contains(template.getType()) &&
                    !template.isSystemWide() && template.getCatalogId() == catalogId)
            {
                return template;
            }
        }
        return getDefaultSystemTemplate(highLevelType);
    }

	/**
	 * Builds the list in tiers: first catalog templates in the requested language; if none,
	 * system-wide ones in that language; if still none, catalog templates in any language.
	 * System-wide templates of the group in any language are then added in every case.
	 */
	public List<EmailTemplateBO> getTemplates(final Locale locale, final CatalogBO catalog,
			final EmailTemplateHighLevelType highLevelType) throws RWDataSourceException, RWDBSQLException
	{
		List<EmailTemplateBO> result = new ArrayList<EmailTemplateBO>();
		List<EmailTemplateBO> templateBOs = getTemplates();

		Collection<EmailTemplateType> templateTypes = highLevelType.getSubTypes();
		int catalogId = catalog.getId();
		// getDisplayLanguage(locale) names the language in that same language, e.g. Locale.FRENCH
		// gives "français", so stored template languages only match in that form, ignoring case.
		String language = locale.getDisplayLanguage(locale);

		for (EmailTemplateBO template : templateBOs)
		{
			if (templateTypes.contains(template.getType()) &&
					template.getLanguage().equalsIgnoreCase(language) &&
					template.getCatalogId() == catalogId)
			{
				result.add(template);
			}
		}

		// This tier runs only when the exact catalog-and-language tier found nothing.
		if (result.size() == 0)
		{
			for (EmailTemplateBO template : templateBOs)
			{
				if (templateTypes.contains(template.getType()) &&
						template.getLanguage().equalsIgnoreCase(language) &&
						template.isSystemWide())
				{
					result.add(template);
				}
			}
		}

		if (result.size() == 0)
		{
			for (EmailTemplateBO template : templateBOs)
			{
				if (templateTypes.contains(template.getType()) && template.getCatalogId() == catalogId)
				{
					result.add(template);
				}
			}
		}

		// Unconditional: it runs after whichever tier filled the list, even an empty one.
		for (EmailTemplateBO template : templateBOs)
		{
			if (templateTypes.contains(template.getType()) && template.isSystemWide())
			{
				result.add(template);
			}
		}

		return result;
	}

	/**
	 * Applies the same tiers as getTemplates(Locale, CatalogBO, EmailTemplateHighLevelType) but
	 * collects names, then sorts them in natural String order, which is case-sensitive.
	 */
	public List<String> getTemplateDisplayNames(final Locale locale, final CatalogBO catalog,
			final EmailTemplateHighLevelType highLevelType) throws RWDataSourceException, RWDBSQLException
	{
		List<String> result = new ArrayList<String>();
		List<EmailTemplateBO> templateBOs = getTemplates();

		Collection<EmailTemplateType> templateTypes = highLevelType.getSubTypes();
		int catalogId = catalog.getId();
		String language = locale.getDisplayLanguage(locale);

		for (EmailTemplateBO template : templateBOs)
		{
			String templateName = template.getName();
			if (templateTypes.contains(template.getType()) &&
					template.getLanguage().equalsIgnoreCase(language) &&
					template.getCatalogId() == catalogId)
			{
				result.add(templateName);
			}
		}

		if (result.size() == 0)
		{
			for (EmailTemplateBO template : templateBOs)
			{
				String templateName = template.getName();
				if (templateTypes.contains(template.getType()) &&
						template.getLanguage().equalsIgnoreCase(language) &&
						template.isSystemWide())
				{
					result.add(templateName);
				}
			}
		}

		if (result.size() == 0)
		{
			for (EmailTemplateBO template : templateBOs)
			{
				String templateName = template.getName();
				if (templateTypes.contains(template.getType()) && template.getCatalogId() == catalogId)
				{
					result.add(templateName);
				}
			}
		}

		for (EmailTemplateBO template : templateBOs)
		{
			String templateName = template.getName();
			if (templateTypes.contains(template.getType()) && template.isSystemWide())
			{
				result.add(templateName);
			}
		}

		Collections.sort(result);
		return result;
	}

	/**
	 * A per-catalog boolean setting chooses which system setting is returned, so the result is the
	 * external server URL whenever the catalog enables it.
	 */
	public String getR2wInternalUrl(final CatalogBO catalog)
	{
		boolean useExternalServerURL =
				SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(),
						"r2w.enable.external.url.for.report.link");

		String urlSettingToRetrieve = useExternalServerURL
				? "r2w.server.external"
				: "r2w.server";

		return SettingsManagerFactory.getInstance().getSystemSetting(urlSettingToRetrieve);
	}

	public static String readResource(final String resourcePath)
	{
		try
		{
			// Closing the Scanner through try-with-resources also closes the resource stream it
			// wraps.
			try (Scanner scanner = new Scanner(EmailTemplateManager.class.getClassLoader().getResourceAsStream(resourcePath),
					StandardCharsets.UTF_8.name()))
			{
				// The \Z delimiter matches only at the end of input, so next() returns the whole
				// content as one token.
				return scanner.useDelimiter("\\Z").next();
			}
		} catch (NoSuchElementException e)
		{
			// An empty resource has no token, so next() throws and the method returns an empty
			// string.
			return "";
		}
	}

	/**
	 * Checks the process-owner, participant and observer slots of every approver template by id,
	 * skips null slots and returns on the first match; service failures are rethrown as
	 * EmailTemplateServiceException.
	 */
	public boolean isUsedByApproverTemplate(int templateId) throws EmailTemplateServiceException
	{
        try
        {
            List<NewApproverTemplateBO> allApproverTemplates = getApproverManager().getAllApproverTemplates();
            for (NewApproverTemplateBO approverTemplate : allApproverTemplates)
            {
                if ((approverTemplate.getProcessOwnerEmailTemplate() != null && approverTemplate.getProcessOwnerEmailTemplate().getId() == templateId) ||
                        (approverTemplate.getParticipantEmailTemplate() != null && approverTemplate.getParticipantEmailTemplate().getId() == templateId) ||
                        (approverTemplate.getObserverEmailTemplate() != null && approverTemplate.getObserverEmailTemplate().getId() == templateId))
                {
                    return true;
                }
            }
        }
        catch (NewApproverServiceException e)
        {
            throw new EmailTemplateServiceException(e);
        }
        return false;
	}

	public boolean isTemplateCanBeDeleted(final EmailTemplateBO template) throws RWDataSourceException, RWDBSQLException
	{
        // Catalog templates are always deletable. A system-wide one must be non-default and not
        // the last of its type, and short-circuiting means the database check runs only for
        // system-wide non-defaults.
        return (!template.isSystemWide()) || (template.isSystemWide() && !template.isDefault() && !isLastOfSystemType(template));

    }

    /**
     * isUsedByApproverTemplate reaches the injected manager through this package-private accessor.
     */
    NewApproverManager getApproverManager()
    {
        return newApproverManager;
    }
}
