// Stand-in for com.solbelor.service.error.ServiceException of the maker's game-ad service client
// library, which is not part of this project: the checked exception GameAdService.requestAdInfo
// declares.
package com.solbelor.service.error;

public class ServiceException extends Exception
{
    private static final long serialVersionUID = 1L;
}
