/*
 * Binds a URI at construction to AbstractHttpService, whose go posts the bean's fields.
 */
package framework.model.impl;

import framework.model.AbstractHttpService;

public class HttpGetService extends AbstractHttpService{
	
	public HttpGetService(String uri){
		setUri(uri);
	}

	
}
