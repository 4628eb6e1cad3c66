/*
 * Hands out script wizards by type name through one shared factory object. getInstance creates
 * that object on its first call and returns the same one afterwards. getWizard builds a new wizard
 * on each call, so no state is carried from one use of a wizard to the next.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

/**
 * Singleton factory class for the web scripts wizards
 */
public class WizardFactory
{

        /** Unique instance to this class */
        private static WizardFactory instance ;

        private WizardFactory()
        {
        }

        /**
         * Gets an instance of the wizard factory.
         *
         * @return An instance of the wizard factory
         */
        public static WizardFactory getInstance()
        {
            // Created on the first call only; later calls return the same object.
            if( instance == null )
            {
                instance = new WizardFactory() ;
            }
            return instance ;
        }

        /**
         * Gets an instance of the desired wizard type
         */
        public ScriptWizard getWizard( String aWizardType )
            throws IllegalArgumentException
        {
            // The type names are checked in turn, and a name that matches none, including null,
            // ends in IllegalArgumentException. Each match returns a new instance; for example,
            // windowWizard gives a fresh WindowWizard with no variable table yet.
            if ( aWizardType == "zoneWizard") {
                return new ZoneWizard();
            }
            if ( aWizardType == "caseWizard") {
                return new CaseWizard();
            }
            if ( aWizardType == "mouseWizard") {
                return new MouseWizard();
            }
            if ( aWizardType == "connectCrosspointWizard") {
                return new CrosspointWizard();
            }
            if ( aWizardType == "functionWizard") {
                return new FunctionWizard();
            }
            if ( aWizardType == "servicePanelWizard") {
                return new ServicePanelWizard();
            }
            if ( aWizardType == "buttonWizard") {
                return new ButtonWizard();
            }
            if ( aWizardType == "forWizard") {
                return new ForWizard();
            }
            if ( aWizardType == "playerWizard") {
                return new PlayerWizard();
            }
            if ( aWizardType == "windowWizard") {
                return new WindowWizard();
            }
            if ( aWizardType == "navigatorWizard") {
                return new NavigatorWizard();
            }
            throw new IllegalArgumentException( "invalid wizard type" );
        }
}
