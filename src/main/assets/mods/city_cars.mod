Placeholder mod file: city_cars
