package com.briberia.adapters.generic;

import com.briberia.commons.util.URINode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * This interface is responsible for {@link URI} authority and scheme resolving.
 */
public interface UriResolverDelegate {
	/**
	 * Retourne une {@link URINode} resolue en un {@link URI} resolue.
	 * 
	 * @param uri the {@link URI} to resolve
	 * 
	 * @return the resolve {@link URINode}
	 * 
	 * @throws URISyntaxException unable to parse the uri
	 * @throws IllegalArgumentException unable to resolve a uri scheme not supported
	 */
	URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException;

	/**
	 * Returns the unresolved uri of a resolved uri.
	 * 
	 * @param uri the resolved uri
	 * @return the uri
	 * @throws URISyntaxException - if uri is not valid
	 * @throws IllegalArgumentException - if scheme is not supported.
	 */
	public URINode getUnresolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException;

	/**
	 * Retourne l'autorité associée à cette entité.
	 * 
	 * @return L'autorité associée à cette entité.
	 */
	String getLocalAuthority();

	/**
	 * Tableau contenant toute les authorites supportées par le browser pour resoudre les uri.
	 * 
	 * @return la liste des autorités supportées
	 */
	List<String> getSupportedAuthorities();

	/**
	 * Tableau contenant tout les schémas supporté par le browser pour resoudre les uri.
	 * 
	 * @return la liste des schémas supportées
	 */
	List<String> getSupportedSchemes();

	/**
	 * Add a new listener of the uri changes.
	 * 
	 * @param listener - the listener to add.
	 */
	void addListener(UriResolverListener listener);

	/**
	 * This method removes the {@link UriResolverListener} passed in argument.
	 * 
	 * @param listener - the listener to remove.
	 */
	void removeListener(UriResolverListener listener);
}
