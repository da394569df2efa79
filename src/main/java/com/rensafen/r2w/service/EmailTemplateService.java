package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.emailtemplate.EmailTemplateHighLevelType;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.AuthorizationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DefaultTemplateNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateAlreadyExistsException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateServiceException;
import com.rensafen.r2w.infrastructure.exception.service.RoleMustHaveAuthorizationsException;
import com.rensafen.r2w.infrastructure.exception.service.TemplateCantDeleteLastOfSystemTypeException;
import com.rensafen.r2w.infrastructure.exception.service.TemplateCantDeleteSystemDefaultException;
import com.rensafen.r2w.infrastructure.exception.service.TemplateUnauthorizedToEditException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.AuthorizationManager;
import com.rensafen.r2w.persistence.manager.CatalogManager;
import com.rensafen.r2w.persistence.manager.EmailTemplateManager;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmailTemplateService extends BaseService {
   
   /**
    * Logger
    */
   private static final Logger logger = LoggerFactory.getRegisteredLogger(EmailTemplateManager.class, "(C) Copyright 2014 Acme Software Ltd., Exampleville", "$Id$");


   private final EmailTemplateManager templateManager;
   
   private final AuthorizationManager authorizationManager;
   
   private final CatalogManager catalogManager;

   EmailTemplateService() {
      this(new EmailTemplateManager(), new AuthorizationManager(), ManagerFactoryImpl.getInstance().getCatalogManager());
   }

   EmailTemplateService(EmailTemplateManager templateManager, AuthorizationManager authorizationManager, CatalogManager catalogManager) {
      this.templateManager = templateManager;
      this.authorizationManager = authorizationManager;
      this.catalogManager = catalogManager;
   }

   /**
    * Gets a template in a certain catalog.
    * @param catalog  the catalog
    * @param templateName the name of the template
    * @return the template as EmailTemplateBO
    * @throws EmailTemplateServiceException
    * @throws EmailTemplateNotFoundException
    */
   public EmailTemplateBO getTemplateByName(CatalogBO catalog, String templateName) 
          throws EmailTemplateServiceException, EmailTemplateNotFoundException {
       try {
          return templateManager.getTemplate(catalog.getId(), templateName);
       } catch (RWDBException e) {
          throw new EmailTemplateServiceException(e);
       }
   }
   
   EmailTemplateBO getTemplate(CatalogBO catalog, String templateName) 
           throws EmailTemplateNotFoundException, RWDBException{
            return templateManager.getTemplate(catalog.getId(), templateName);
    }
   /**
    * Gets a template by template id
    * @param templateId id of the template
    * @return The template
    * @throws EmailTemplateServiceException
    */
   public EmailTemplateBO getTemplate(int templateId) throws EmailTemplateServiceException {
      try {
         return templateManager.getTemplate(templateId);
      } catch (R2WException e) {
         throw new EmailTemplateServiceException(e);
      }
   }
   
   /**
    * Gets a system wide template by template name
    * @param templateName The name of the template
    * @return The template
    * @throws EmailTemplateServiceException
    */
   public EmailTemplateBO getSystemWideTemplate(String templateName) 
          throws EmailTemplateServiceException {
      try {
         return templateManager.getSystemWideTemplate(templateName);
      } catch (R2WException e) {
         throw new EmailTemplateServiceException(e);
      }
  }
   
   /**
    * Gets the display names of the templates of a high level type
    * @param locale the locale
    * @param catalog the catalog
    * @param highLevelType the high level template type
    * @return The template display names
    * @throws EmailTemplateServiceException
    */
   public List<String> getUniqueTemplateNames(Locale locale, CatalogBO catalog, EmailTemplateHighLevelType highLevelType) 
               throws EmailTemplateServiceException {
      try {
         return templateManager.getTemplateDisplayNames(locale, catalog, highLevelType);
      } catch (R2WException e) {
         throw new EmailTemplateServiceException(e);
      }
   }
   
   /**
    * Gets the templates of a high level type
    * @param locale the locale
    * @param catalog the catalog
    * @param highLevelType the high level template type
    * @return the templates
    * @throws EmailTemplateServiceException
    */
   public List<EmailTemplateBO> getUniqueTemplates(Locale locale, CatalogBO catalog, EmailTemplateHighLevelType highLevelType) 
               throws EmailTemplateServiceException {
      try {
         return templateManager.getTemplates(locale, catalog, highLevelType);
      } catch (R2WException e) {
         throw new EmailTemplateServiceException(e);
      }
   }
   
   /**
    * Gets the default template for a high level email template type
    * for the given catalog
    * @param type
    * @param catalogId
    * @return The default template
    * @throws EmailTemplateServiceException
    * @throws DefaultTemplateNotFoundException
    */
   public EmailTemplateBO getDefaultTemplate(EmailTemplateHighLevelType type, int catalogId) 
         throws EmailTemplateServiceException, DefaultTemplateNotFoundException {
      try {
         return templateManager.getDefaultTemplate(type, catalogId);
      } catch (RWDBException e) {
         throw new EmailTemplateServiceException(e);
      }
   }

   /**
    * Gets the default system wide template for a high level email template type
    * @param type
    * @return The default template
    * @throws EmailTemplateServiceException
    * @throws DefaultTemplateNotFoundException 
    */
   public EmailTemplateBO getDefaultSystemTemplate(EmailTemplateHighLevelType type) 
         throws EmailTemplateServiceException, DefaultTemplateNotFoundException {
      try {
         return templateManager.getDefaultSystemTemplate(type);
      } catch (RWDBException e) {
         throw new EmailTemplateServiceException(e);
      }
   }

   /**
    * Gets all templates in the system
    * @return All templates
    * @throws EmailTemplateServiceException
    */
   public List<EmailTemplateBO> getTemplates() throws EmailTemplateServiceException {
      try {
         return templateManager.getTemplates();
      } catch (Exception e){
         throw new EmailTemplateServiceException(e);
      }
   }
   
   /**
    * Gets all templates that the member is authorised to edit
    * @param member
    * @return The system wide templates and the templates that the member is allowed to edit
    * @throws EmailTemplateServiceException
    */
   public List<EmailTemplateBO> getTemplatesAuthorizedFor(MemberBO member) throws EmailTemplateServiceException {
      final List<EmailTemplateBO> templates = getTemplates();
      for (final Iterator<EmailTemplateBO> iterator = templates.listIterator(); iterator.hasNext();) {
         final EmailTemplateBO template = iterator.next();
         final int catalogId = template.getCatalogId();
         if(catalogId == -1){  //system wide templates are kept without an authorization check
             continue;
         }
         try {
            if(!authorizationManager.isAuthorizedToEditEmailTemplate(member, template)){
               iterator.remove();
            }
         } catch (AuthorizationServiceException e) {
            throw new EmailTemplateServiceException(e);
         }
      }
      return templates;
   }

   /**
    * Get catalog ids and its name to be shown in the email page
    * for view or create.
    * @param member
    * @return Catalog id/name; the system wide entry is -1 with a null name
    * @throws AuthorizationServiceException
    */
   public Map<Integer, String> getCatalogIdNameForViewOrCreate(MemberBO member) throws AuthorizationServiceException{
      final Map<Integer, String> catalogMap = new LinkedHashMap<>(); // to keep the order
      if(authorizationManager.isAuthorizedToManageSystemTemplates(member)){
         catalogMap.put(-1, null); //to be evaluated later to possibly multi language string
      }
      try {
         for (CatalogBO catalogBO : catalogManager.getAllCatalogs()) {
             if(authorizationManager.isAuthorizedToManageCatalog(member, catalogBO)){
                 final String catalogName = getCatalogName(catalogBO);
                 catalogMap.put(catalogBO.getId(), catalogName);
             }
         }
         return catalogMap;
         
      } catch (RWDataSourceException | RWDBSQLException e) {
         throw new AuthorizationServiceException(e);
      }
   }

   
  /**
   * Get catalog ids and its name to be shown in the email page
   * for edit.
   * @param member
   * @param template
   * @return Catalog id/name; a system wide template gives -1 with a null name
   * @throws AuthorizationServiceException 
   * @throws RoleMustHaveAuthorizationsException 
   * @throws CatalogServiceException 
   */
   public Map<Integer, String> getCatalogIdNameForEdit(MemberBO member, EmailTemplateBO template) throws AuthorizationServiceException, RoleMustHaveAuthorizationsException, CatalogServiceException{
         final Map<Integer, String> catalogMap = new HashMap<Integer, String>();
         int catalogId = -1;
         String catalogName = "";
         if(template.isSystemWide()){
             catalogId = -1;
             catalogName = null; // to be evaluated later to possibly multi language string
         } else {
             catalogId = template.getCatalogId();
             CatalogBO catalog;
             try {
                catalog = CatalogTransformer.getCatalogBO(catalogManager.getCatalogById(catalogId));
             } catch ( RWDataSourceException | RWDBSQLException | CatalogServiceException e) {
                throw new CatalogServiceException(e); 
             }
             if(!authorizationManager.isAuthorizedToManageCatalog(member, catalog)){
                 String roleName = member.getRole().getName();
                 roleName = (roleName == null ? "" : roleName);
                 throw new RoleMustHaveAuthorizationsException(member.getRole().getName());
             }
             catalogName = getCatalogName(catalog);
         }
         catalogMap.put(catalogId, catalogName);
         return catalogMap;
   }
   
   private String getCatalogName(CatalogBO catalog) {
      String catalogName;
      catalogName = catalog.getDisplayName();
      catalogName = (catalogName == null ? catalog.getName() : catalogName);
      return catalogName;
   }

   /**
    * Gets templates of a type (and possibly catalog)
    * @param catalog The catalog to get the templates for
    * @param type
    * @return The email templates of the specified type.
    * @throws EmailTemplateServiceException 
    */
   public List<EmailTemplateBO> getTemplatesForType(Locale locale, CatalogBO catalog, EmailTemplateHighLevelType type) throws EmailTemplateServiceException {
      try {
         return templateManager.getTemplates(locale, catalog, type);
      } catch (RWDataSourceException | RWDBSQLException e) {
         throw new EmailTemplateServiceException(e);
      }
   }
   
   /**
    * Saves an email template in the database
    * @param member The member that is saving the template
    * @param template The template to save
    * @throws EmailTemplateServiceException
    * @throws TemplateUnauthorizedToEditException
    * @throws DefaultTemplateNotFoundException 
    * @throws EmailTemplateAlreadyExistsException 
    */
   public void saveTemplate(MemberBO member, EmailTemplateBO template) throws EmailTemplateServiceException, 
                   TemplateUnauthorizedToEditException, DefaultTemplateNotFoundException, EmailTemplateAlreadyExistsException {
      // evaluate whether the member is allowed to edit the template
      try {
         boolean canEdit = authorizationManager.isAuthorizedToEditEmailTemplate(member, template);
         if (!canEdit) {
           throw new TemplateUnauthorizedToEditException(member.getName(),
                   template.getName(), template.getCatalogId());
         }
      } catch (AuthorizationServiceException e) {
         throw new EmailTemplateServiceException(e);
      }
      
      try {
         templateManager.saveTemplate(template);
      } catch (EmailTemplateNotFoundException | RWDBException e) {
         throw new EmailTemplateServiceException(e);
      }
   }
   
   /**
    * Assigns a new id to the email template and saves it as temporary
    * 
    * @param emailTemplate The email template for which a new temporary id should be generated
    * @return The {@link EmailTemplateBO} with the new temporary id
    * @throws EmailTemplateServiceException
    */
   public EmailTemplateBO saveAsTemporaryTemplate(EmailTemplateBO emailTemplate) throws EmailTemplateServiceException {
      try{
         return templateManager.saveAsTemporaryTemplate(emailTemplate);
      } catch (R2WException e) {
         throw new EmailTemplateServiceException(e);
      }
   }

   /**
    * Removes the email template (id) from the database
    * @param member
    * @param templateId
    * @throws EmailTemplateServiceException
     * @throws TemplateCantDeleteLastOfSystemTypeException
     * @throws TemplateCantDeleteSystemDefaultException 
    */
   public void deleteTemplate(MemberBO member, int templateId) throws EmailTemplateServiceException, TemplateCantDeleteLastOfSystemTypeException, TemplateCantDeleteSystemDefaultException
   {
       EmailTemplateBO template = null;
       try
       {
           template = templateManager.getTemplate(templateId);
       }
       catch (RWDataSourceException | RWDBSQLException e)
       {
           throw new EmailTemplateServiceException(e);
       }

       // evaluate whether the member is allowed to edit the template
       try
       {
           if (!authorizationManager.isAuthorizedToEditEmailTemplate(member, template))
           {
               throw new EmailTemplateServiceException(new TemplateUnauthorizedToEditException(
                       member.getName(), template.getName(), template.getCatalogId()));
           }
       }
       catch (AuthorizationServiceException e)
       {
           throw new EmailTemplateServiceException(e);
       }

       // If the template is a system wide template and it is a default, do not delete it
       if (template.isSystemWide() && template.isDefault())
       {
           throw new TemplateCantDeleteSystemDefaultException(
                   template.getName());
       }

       // A system wide template that is the last of its system type is not deleted
       try
       {
           if (template.isSystemWide() && templateManager
                   .isLastOfSystemType(template))
           {
               throw new TemplateCantDeleteLastOfSystemTypeException(
                       template.getName());
           }
       }
       catch (RWDataSourceException | RWDBSQLException e)
       {
           throw new EmailTemplateServiceException(e);
       }

       try
       {
           // Approver templates using this template fall back to the catalog's default templates
           if (isUsedByApproverTemplate(templateId))
           {
               final String emailTemplateName = template.getName();
               EmailTemplateBO defaultProcessOwnerTemplate = null;
               EmailTemplateBO defaultParticipantTemplate = null;
               EmailTemplateBO defaultObserverTemplate = null;
   
               NewApproverService approverService = ServiceFactory.getInstance()
                       .getNewApproverService();
               final Map<CatalogBO, List<NewApproverTemplateBO>> allApproverTemplates = approverService.getAllApproverTemplatesAsMap(
                       member);
               for (final Map.Entry<CatalogBO, List<NewApproverTemplateBO>> entry : allApproverTemplates.entrySet())
               {
                   final int catalogId = entry.getKey().getId();
                   defaultProcessOwnerTemplate = null;
                   defaultParticipantTemplate = null;
                   defaultObserverTemplate = null;
                   for (final NewApproverTemplateBO approverTemplate : entry.getValue())
                   {
                       // Process owner
                       if (approverTemplate.getProcessOwnerEmailTemplate().getId() == templateId)
                       {
                           if (defaultProcessOwnerTemplate == null)
                           {
                               defaultProcessOwnerTemplate = getDefaultTemplate(
                                       EmailTemplateHighLevelType.PROCESS_OWNER,
                                       catalogId);
                           }
                           approverTemplate.setProcessOwnerEmailTemplate(
                                   defaultProcessOwnerTemplate);
                           logger.debug("Set approver template "
                                   + approverTemplate.getName() + " process owner"
                                   + " email template to default due to "
                                   + "deleting email template "
                                   + emailTemplateName);
                       }
                       // Participant
                       if (approverTemplate.getParticipantEmailTemplate().getId() == templateId)
                       {
                           if (defaultParticipantTemplate == null)
                           {
                               defaultParticipantTemplate = getDefaultTemplate(
                                       EmailTemplateHighLevelType.APPROVER,
                                       catalogId);
                           }
                           approverTemplate.setParticipantEmailTemplate(
                                   defaultParticipantTemplate);
                           logger.debug("Set approver template "
                                   + approverTemplate.getName() + " participant"
                                   + " email template to default due to"
                                   + " deleting email template " + emailTemplateName);
                       }
                       // Observer
                       if (approverTemplate.getObserverEmailTemplate().getId() == templateId)
                       {
                           if (defaultObserverTemplate == null)
                           {
                               defaultObserverTemplate = getDefaultTemplate(
                                       EmailTemplateHighLevelType.OBSERVER,
                                       catalogId);
                           }
                           approverTemplate.setObserverEmailTemplate(
                                   defaultObserverTemplate);
                           logger.debug("Set approver template "
                                   + approverTemplate.getName() + " observer"
                                   + " email template to default due to deleting"
                                   + " email template " + emailTemplateName);

                       }
                       approverService.updateApproverTemplate(member, entry.getKey(),
                               approverTemplate);
                   }
               }
           }
           templateManager.deleteTemplate(template);
       }
       catch (R2WException e)
       {
           throw new EmailTemplateServiceException(e);
       }
   }
   
   
   /**
    * Get the R2W internal url for use in mail templates
    * @param catalog The catalog
    */
   public String getBaseUrl(CatalogBO catalog){
      return templateManager.getR2wInternalUrl(catalog);
   }

   /**
    * Is the email template used by an approver template?
    * @param templateId
    * @throws EmailTemplateServiceException 
    */
   public boolean isUsedByApproverTemplate(int templateId) throws EmailTemplateServiceException {
      return templateManager.isUsedByApproverTemplate(templateId);
   }
   
   /**
    * Can the template be deleted?
    * @param template
    * @throws EmailTemplateServiceException 
    */
   public boolean isTemplateCanBeDeleted(EmailTemplateBO template) throws EmailTemplateServiceException {
      try {
         return templateManager.isTemplateCanBeDeleted(template);
      } catch (RWDataSourceException | RWDBSQLException e) {
         throw new EmailTemplateServiceException(e);
      }
   }

}
